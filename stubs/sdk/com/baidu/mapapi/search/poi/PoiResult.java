// Stand-in for the Baidu search SDK place search result: the places found (empty list when none).
package com.baidu.mapapi.search.poi;

import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiResult {

	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
