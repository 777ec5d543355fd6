/*
 * Puts Baidu location fixes onto a Baidu map. InitLocation configures a LocationClient for
 * high-accuracy fixes in bd09ll coordinates. Each fix delivered to MyLocationListener is stored in
 * the static currentLocation, shown as the map's own-location marker, and the map is recentred on
 * it while isFirstLoc is true. If the listener was built with a non-empty keyword, every fix also
 * starts a nearby POI search around that point, and the results go to the context that was passed
 * in.
 */
package cn.com.syvovik.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * 定位工具类
 */
public class LocationUtil {

	/**
	 * 内部类
	 */
	public static class MyLocationListener implements BDLocationListener {

		/**
		 * This is static, so the latest fix from any listener instance is visible everywhere, and
		 * each callback overwrites it.
		 */
		public static BDLocation currentLocation;
		private Context context;
		/**
		 * Passed both to the location configuration and to setLocationData; while it is true, each
		 * fix animates the map to the new point.
		 */
		private boolean isFirstLoc = true;
		private BaiduMap mBaiduMap;
		private LatLng ll;
		private String keyword;

		public MyLocationListener(Context context, BaiduMap mBaiduMap) {
			this.context = context;
			this.mBaiduMap = mBaiduMap;
		}

		/**
		 * A non-empty keyword turns on the POI search in onReceiveLocation. The two-argument
		 * constructor leaves it null, so no search runs.
		 */
		public MyLocationListener(Context context, BaiduMap mBaiduMap,
				String keyword) {
			this.context = context;
			this.mBaiduMap = mBaiduMap;
			this.keyword = keyword;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			currentLocation = location;  //当前位置；
			/**显示跟随自己位置窗口*/
			mBaiduMap.setMyLocationEnabled(true);
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()) // 定位精度范围
					.direction(100.0F) // 设置方向（顺时针0-360度）
					.latitude(location.getLatitude()) // 定位纬度
					.longitude(location.getLongitude()) // 定位经度
					.build();
			
			/**为MyLocationData对象设置一些定位属性*/
			
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					null, isFirstLoc, null));
			
			// Built from the same latitude and longitude as locData, and used both for centring
			// and as the search centre.
			ll = new LatLng(location.getLatitude(), location.getLongitude());// 定位的点

			// 保存定位数据
			setLocationData(mBaiduMap, isFirstLoc, locData, ll);
			
			
			// 开始搜索
			if (keyword != null
					&& !"".equals(keyword)) {
				// The radius is fixed at 5000, and a new search starts on every fix, not just the
				// first.
				initPoiSearch(context,ll, keyword, 5000);
			}
		}

	}

	/**
	 * 初始化搜索附近的数据
	 * 
	 * @param currentLocation
	 * @param keyword
	 *            关键字
	 * @param radius
	 *            半径
	 */
	public static void initPoiSearch(Context context,LatLng currentLocation, String keyword, int radius) {
		PoiSearch mPoiSearch = PoiSearch.newInstance();
		// Precondition: context must implement OnGetPoiSearchResultListener, or this cast throws
		// ClassCastException. Each call creates a new PoiSearch.
		mPoiSearch.setOnGetPoiSearchResultListener((OnGetPoiSearchResultListener) context);
		// 开始搜索
		mPoiSearch.searchNearby(new PoiNearbySearchOption().location(currentLocation)
				.keyword(keyword).radius(radius));
	}

	/**保存定位数据*/
	public static void setLocationData(BaiduMap mBaiduMap,
			boolean isFirstLoc, MyLocationData locData, LatLng ll) {
		// The marker data is set before any recentring animation.
		mBaiduMap.setMyLocationData(locData);
		// 于第一次定位的时候，需要我们把地图的中心点放在自己的位置
		if (isFirstLoc) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * 开启定位
	 * 
	 * @param mLocationClient
	 */
	public static void InitLocation(LocationClient mLocationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		// Only the options are set here; starting the client and registering a listener happen
		// elsewhere.
		mLocationClient.setLocOption(option);
	}

}
