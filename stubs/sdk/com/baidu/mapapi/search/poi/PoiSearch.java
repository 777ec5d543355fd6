// Stand-in for the Baidu search SDK place search: searchNearby answers its listener on the main thread
// with the places of the place list (PlaceTable) whose name or kind contains the keyword and that lie
// within the radius.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final PoiResult result = new PoiResult(PlaceTable.search(option.keyword,
				option.location.latitude, option.location.longitude, option.radius));
		final OnGetPoiSearchResultListener l = listener;
		return new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetPoiResult(result);
			}
		});
	}
}
