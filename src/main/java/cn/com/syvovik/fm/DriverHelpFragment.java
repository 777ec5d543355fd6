/*
 * Shows local weather and a grid of driver-service shortcuts. On view creation the Baidu location
 * client starts, and each delivered fix is reverse-geocoded. The resulting city name is sent to a
 * weather HTTP endpoint, whose JSON fills today's fields and four forecast slots. The user can
 * also pick a city in StartEndRouteActivity, which comes back through onActivityResult into the
 * same weather query. The location client and geocoder created in onCreateView must be released in
 * onDestroyView.
 */
package cn.com.syvovik.fm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.ac.DriverPeccancyQuery;
import cn.com.syvovik.ac.GameActivity;
import cn.com.syvovik.ac.InsuranceActivity;
import cn.com.syvovik.ac.NearbyServiceActivity;
import cn.com.syvovik.ac.StartEndRouteActivity;
import cn.com.syvovik.control.DriverHelpGD_Adapter;
import cn.com.syvovik.util.LocationUtil;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.StringUtil;
import cn.com.syvovik.view.DriverHelpGridView;
import cn.com.syvovik.web.WLPWebView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DriverHelpFragment extends Fragment {

	private DriverHelpGridView mGridView;
	/**
	 * Maps a weather "fb" code to a drawable resource id; built in onCreateView before any
	 * response can arrive.
	 */
	private HashMap<String, Integer> weatherMap = null;
	private ProgressBar progressBar;
	/**
	 * Created and started in onCreateView, then stopped in onDestroyView; the listener below is
	 * registered on it.
	 */
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	/**
	 * The _date1.._date4 views are the four forecast slots, filled from future entries 1 to 4.
	 */
	private TextView tv_temperature, tv_weather, tv_date_y, tv_week, tv_cityName,
			tv_w_date1, tv_w_date2, tv_w_date3, tv_w_date4, tv_q_date1, tv_q_date2,
			tv_q_date3, tv_q_date4;
	private ImageView iv_weatherPic, iv_w_biao1, iv_w_biao2, iv_w_biao3,
			iv_w_biao4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_driverHelp = inflater.inflate(R.layout.fragment_driver_help,
				container, false);

		progressBar = (ProgressBar) view_driverHelp
				.findViewById(R.id.progressBar);
		weatherMap = MyUtil.initWeatherData();
		tv_temperature = (TextView) view_driverHelp
				.findViewById(R.id.tv_temperature);
		iv_weatherPic = (ImageView) view_driverHelp
				.findViewById(R.id.iv_weatherPic);
		tv_weather = (TextView) view_driverHelp.findViewById(R.id.tv_weather);

		tv_date_y = (TextView) view_driverHelp.findViewById(R.id.tv_date_y);
		tv_week = (TextView) view_driverHelp.findViewById(R.id.tv_week);
		tv_cityName = (TextView) view_driverHelp.findViewById(R.id.tv_cityName);

		tv_w_date1 = (TextView) view_driverHelp.findViewById(R.id.tv_w_date1);
		tv_w_date2 = (TextView) view_driverHelp.findViewById(R.id.tv_w_date2);
		tv_w_date3 = (TextView) view_driverHelp.findViewById(R.id.tv_w_date3);
		tv_w_date4 = (TextView) view_driverHelp.findViewById(R.id.tv_w_date4);

		iv_w_biao1 = (ImageView) view_driverHelp.findViewById(R.id.iv_w_biao1);
		iv_w_biao2 = (ImageView) view_driverHelp.findViewById(R.id.iv_w_biao2);
		iv_w_biao3 = (ImageView) view_driverHelp.findViewById(R.id.iv_w_biao3);
		iv_w_biao4 = (ImageView) view_driverHelp.findViewById(R.id.iv_w_biao4);

		tv_q_date1 = (TextView) view_driverHelp.findViewById(R.id.tv_q_date1);
		tv_q_date2 = (TextView) view_driverHelp.findViewById(R.id.tv_q_date2);
		tv_q_date3 = (TextView) view_driverHelp.findViewById(R.id.tv_q_date3);
		tv_q_date4 = (TextView) view_driverHelp.findViewById(R.id.tv_q_date4);

		// Tapping the city area opens the picker with request code 0; onActivityResult handles
		// only that code.
		view_driverHelp.findViewById(R.id.rl_cityName).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_dirver = new Intent();
						intent_dirver.putExtra("have", "yes");
						intent_dirver.setClass(getActivity(),
								StartEndRouteActivity.class);
						startActivityForResult(intent_dirver, 0);
					}
				});
		// 底部gridView
		mGridView = (DriverHelpGridView) view_driverHelp
				.findViewById(R.id.mGridView);
		// Binds the service grid and its click routing.
		initBottomData(mGridView);

		// 百度定位初始化
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		// 配置定位
		LocationUtil.InitLocation(mLocationClient);
		// Location fixes start arriving at MyLocationListener only after start(), so mSearch must
		// be assigned before the first fix uses it.
		mLocationClient.start();

		// 初始化搜索模块，注册搜索事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			// Gets the city for each location fix; the weather request is made from here, not from
			// the location listener.
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The city field of the address is used as the weather query name.
				// A failed lookup has no address and is dropped.
				if (result == null || result.getAddressDetail() == null) return;
				String city = result.getAddressDetail().city;
				Log.i("city1", city);
				getWeatherData(city);
			}
		});

		return view_driverHelp;
	}

	/**
	 * Each call makes a new client and request. The progress bar is shown until either callback
	 * hides it. A later call's response can overwrite an earlier one's, in whatever order they
	 * arrive.
	 */
	private void getWeatherData(String cityName) {
		progressBar.setVisibility(View.VISIBLE);
		AsyncHttpClient asyncHttp = new AsyncHttpClient();
		// URLEncoder.encode escapes the city name so non-ASCII names stay valid in the query
		// string.
		String url = Config.PATH_JUHE + "weather/index?format=2&cityname="
				+ URLEncoder.encode(cityName) + "&key=YOUR_JUHE_API_KEY";

		asyncHttp.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressBar.setVisibility(View.GONE);
				try {
					String s = new String(responseBody);
					JSONObject jb = new JSONObject(s);
					// Only code 0 fills the views. Three other codes show a toast each, and any
					// other code is ignored without a message.
					int code = jb.getInt("error_code");
					switch (code) {
					case 0:
						JSONObject result = jb.getJSONObject("result");
						JSONObject today = result.getJSONObject("today");
						if (today.has("temperature")) {
							tv_temperature.setText(today.getString("temperature"));
						}
						if (today.has("weather")) {
							tv_weather.setText(today.getString("weather"));
						}
						// fb must be a key of weatherMap, because the Integer it returns is
						// unboxed to int for setBackgroundResource.
						String fb = today.getJSONObject("weather_id").getString(
								"fb");

						iv_weatherPic.setBackgroundResource(weatherMap
								.get(fb));// 天气图标

						if (today.has("date_y")) {
							// Shows characters 5 through 10 of date_y, so the value must be at
							// least 11 characters long.
							tv_date_y
									.setText(today.getString("date_y").substring(5,
											11));
						}
						if (today.has("week")) {
							tv_week.setText(today.getString("week"));
						}
						JSONArray jArray = result.getJSONArray("future");
						// Entry 0 matches no case and is skipped, and entries past 4 are ignored.
						// A list of 3 entries fills only slots 1 and 2.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject wDate = (JSONObject) jArray.get(i);
							switch (i) {
							case 1:
								// substring(6, 8) takes the 7th and 8th characters. For example,
								// "xxxxxx15" becomes "15日".
								tv_w_date1.setText(wDate.getString("date")
										.substring(6, 8)
										+ "日");
								iv_w_biao1
										.setBackgroundResource(weatherMap
												.get(wDate.getJSONObject(
														"weather_id").getString(
														"fb")));
								tv_q_date1.setText(wDate.getString("weather"));
								break;
							case 2:
								tv_w_date2.setText(wDate.getString("date")
										.substring(6, 8)
										+ "日");
								iv_w_biao2
										.setBackgroundResource(weatherMap
												.get(wDate.getJSONObject(
														"weather_id").getString(
														"fb")));
								tv_q_date2.setText(wDate.getString("weather"));
								break;
							case 3:
								tv_w_date3.setText(wDate.getString("date")
										.substring(6, 8)
										+ "日");
								iv_w_biao3
										.setBackgroundResource(weatherMap
												.get(wDate.getJSONObject(
														"weather_id").getString(
														"fb")));
								tv_q_date3.setText(wDate.getString("weather"));
								break;
							case 4:
								tv_w_date4.setText(wDate.getString("date")
										.substring(6, 8)
										+ "日");
								iv_w_biao4
										.setBackgroundResource(weatherMap
												.get(wDate.getJSONObject(
														"weather_id").getString(
														"fb")));
								tv_q_date4.setText(wDate.getString("weather"));
								break;
							default:
								break;
							}
						}
						break;
					case 203901:
						MyUtil.showToast(getActivity(), "城市不能为空");
						break;
					case 203902:
						MyUtil.showToast(getActivity(), "查询不到该城市的天气");
						break;
					case 203903:
						MyUtil.showToast(getActivity(), "查询出错，请重试");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					MyUtil.showToast(getActivity(), "数据解析错误");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The click positions must match the item order of DriverHelpGD_Adapter.
	 */
	private void initBottomData(GridView v) {
		v.setAdapter(new DriverHelpGD_Adapter(getActivity()));
		v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int possion,
					long id) {
				switch (possion) {
				case 0:
					// The stored status must equal Config.USER_AUTH_STATUS to open the query
					// screen; otherwise the status code is passed to a dialog.
					String stateCode = MyUtil.getSharedPersonalInfo(
							getActivity()).getStatus_code();
					if (stateCode.equals(Config.USER_AUTH_STATUS)) {
						startActivity(new Intent(getActivity(),
								DriverPeccancyQuery.class));
					} else {
						MyUtil.showDialog(getActivity(), stateCode);
					}
					break;
				case 1:
					startActivity(new Intent(getActivity(),
							NearbyServiceActivity.class));
					break;
				case 2:
					Intent it = new Intent(getActivity(),
							InsuranceActivity.class);
					startActivity(it);
					break;
				case 3:
					Intent intent_law = new Intent();
					intent_law.putExtra(Config.KEY_WEBVIEW,
							Config.WEBVIEW_TAG_FALV);
					intent_law.setClass(getActivity(), WLPWebView.class);
					startActivity(intent_law);
					break;
				case 4:
					// Dials the given number through MyUtil instead of opening a screen.
					MyUtil.tel_Phone(getActivity(), "12122");
					break;
				case 5:
					startActivity(new Intent(getActivity(), GameActivity.class));
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Assigned in onCreateView and used by the location listener and onDestroyView.
	 */
	private GeoCoder mSearch = null; // 搜索模块

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String cityName = null;
		switch (requestCode) {
		case 0:
			if (data != null) {
				cityName = data.getExtras().getString("cityName");
			}
			// The label is updated and the weather queried only when stringNull returns true for
			// the name.
			if (StringUtil.stringNull(cityName)) {
				tv_cityName.setText(cityName);
				getWeatherData(cityName);
			}
			break;
		default:
			break;
		}
		// This runs for every request code, including 0.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 定位自己的位置
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every delivered fix starts a new reverse geocode and, through its callback, a new
			// weather request.
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			LatLng ptCenter = new LatLng(lat, lon);
			// 反Geo搜索
			mSearch.reverseGeoCode((new ReverseGeoCodeOption())
					.location(ptCenter));
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters, stops and destroys what onCreateView created, so later callbacks do not
		// touch the views of a destroyed layout.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
		mSearch.destroy();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must use the same page name as onPageEnd in onPause so the start and end pair up.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
