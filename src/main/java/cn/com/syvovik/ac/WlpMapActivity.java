/*
 * Shows a map and a list of nearby places matching a keyword taken from the "title" extra. The
 * keyword also serves as the screen title. A location client is started with a listener from
 * LocationUtil, which receives this activity, the map and the keyword. Search results come back to
 * onGetPoiResult, which either shows a not-found message or fills a two-line list of names and
 * addresses. The MapView is forwarded each lifecycle event, and the location client is stopped
 * when the screen is destroyed.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.LocationUtil;
import cn.com.syvovik.util.MyUtil;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 附近服务地图：定位后按关键字搜索附近的地点
 */
public class WlpMapActivity extends Activity implements OnGetPoiSearchResultListener {

	private TextView tv_title, tv_wlpMapEmpty;
	private MapView mv_wlpMap;
	private ListView lv_wlpMap;
	private LocationClient mLocationClient;
	// 搜索关键字
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The map SDK is initialized before setContentView because the layout inflates a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_wlp_map);
		keyword = getIntent().getStringExtra("title");
		findViewById(R.id.logoImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(keyword);
		tv_wlpMapEmpty = (TextView) findViewById(R.id.tv_wlpMapEmpty);
		lv_wlpMap = (ListView) findViewById(R.id.lv_wlpMap);
		mv_wlpMap = (MapView) findViewById(R.id.mv_wlpMap);
		// 定位，每次定位后搜索附近，结果回到onGetPoiResult
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new LocationUtil.MyLocationListener(this,
				mv_wlpMap.getMap(), keyword));
		LocationUtil.InitLocation(mLocationClient);
		mLocationClient.start();
		KApplication.getInstance().addActivity(this);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		List<PoiInfo> pois = result.getAllPoi();
		// A null list and an empty list both count as no results. The message is shown both in the
		// view and as a toast.
		if (pois == null || pois.size() == 0) {
			tv_wlpMapEmpty.setText("附近没有找到" + keyword);
			tv_wlpMapEmpty.setVisibility(View.VISIBLE);
			MyUtil.showToast(this, "附近没有找到" + keyword);
			return;
		}
		// This clears a not-found message left by an earlier search, since a later result can
		// replace it.
		tv_wlpMapEmpty.setVisibility(View.GONE);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Each place becomes a map whose "name" and "address" keys are bound to text1 and text2 of
		// the built-in two-line row.
		for (PoiInfo poi : pois) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", poi.name);
			map.put("address", poi.address);
			list.add(map);
		}
		lv_wlpMap.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] { "name", "address" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mv_wlpMap.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mv_wlpMap.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map is destroyed, so the listener gets no new fixes
		// after the screen closes.
		mLocationClient.stop();
		mv_wlpMap.onDestroy();
		super.onDestroy();
	}
}
