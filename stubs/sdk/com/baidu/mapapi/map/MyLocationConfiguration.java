// Stand-in for the Baidu map SDK my-location display settings (mode, direction shown, marker icon):
// the stand-in map draws nothing, so they are not kept.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	/** customMarker：图标（替身不绘制） */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Object customMarker) {
	}
}
