// Stand-in for the Baidu search SDK geocoder: reverseGeoCode answers its listener on the main thread
// with the nearest city of the city table (PlaceTable), unless destroyed meanwhile.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(PlaceTable.nearestCity(
				option.location.latitude, option.location.longitude));
		return new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	/** 释放后不再回调 */
	public void destroy() {
		listener = null;
	}
}
