// Stand-in for the Baidu location SDK options: accepted and not acted on (the stand-in has one fix source
// and answers in the map's coordinates).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}
}
