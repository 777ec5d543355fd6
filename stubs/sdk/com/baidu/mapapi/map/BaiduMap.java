// Stand-in for the Baidu map SDK map controller: draws nothing, keeps the my-location data and the
// map centre the app sets so they can be read back.
package com.baidu.mapapi.map;

public class BaiduMap {

	private MyLocationData locationData;
	private MapStatus mapStatus;

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	/** 替身不做动画，直接移到新中心 */
	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = new MapStatus(update.target);
	}

	/** 当前地图中心，未设置时为 null */
	public MapStatus getMapStatus() {
		return mapStatus;
	}
}
