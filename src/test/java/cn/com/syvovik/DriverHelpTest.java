/*
 * Exercises each tile of the driver-help tab for the approved driver. The tiles are weather for
 * the located city and for picked cities, a violation query with its own city picker and record
 * list, and nearby services on a map. Then come the two-step insurance form, web pages opened from
 * three screens, and the 12122 dial. Robolectric only records started activities, so each step
 * takes the next started intent, checks its target class and creates that activity from it. Picker
 * results are handed back through receiveResult.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.junit.Test;

import backend.Backend;
import cn.com.syvovik.ac.DriverPeccancyList;
import cn.com.syvovik.ac.DriverPeccancyQuery;
import cn.com.syvovik.ac.InsuranceActivity;
import cn.com.syvovik.ac.InsuranceCarActivity;
import cn.com.syvovik.ac.InsurancePersonalActivity;
import cn.com.syvovik.ac.NearbyServiceActivity;
import cn.com.syvovik.ac.RegisterActivity;
import cn.com.syvovik.ac.SelectCity;
import cn.com.syvovik.ac.StartEndRouteActivity;
import cn.com.syvovik.ac.WlpMapActivity;
import cn.com.syvovik.bean.DriverPeccancy;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.web.WLPWebView;

/** Jobs 12-17: the driver-help tab's weather and tiles. */
public class DriverHelpTest extends AppTest {

	/** The approved driver's main screen on the driver-help tab. */
	private static MainActivity helpTab() {
		login(DRIVER);
		MainActivity main = open(MainActivity.class);
		// Waits for approved status "2" before switching tabs, so the tab is read with the
		// approved profile.
		idleUntil(() -> "2".equals(MyUtil.getSharedPersonalInfo(app()).getStatus_code()));
		click(main, R.id.rl_bottomDriverChat);
		// Drops the intents already started by login and the main screen, so nextStarted sees only
		// what a tile starts.
		shadowOf((Application) app()).clearNextStartedActivities();
		return main;
	}

	private static void item(Activity a, int id, int position) {
		((AdapterView<?>) a.findViewById(id)).performItemClick(null, position, position);
		// Runs the queued main-thread work, so the effects of the click are in place before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fails if the next started activity has another class, then builds it from that intent so its
	 * extras arrive.
	 */
	private static <T extends Activity> T next(Class<T> c) {
		Intent intent = nextStarted();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return open(c, intent);
	}

	private static void pickWeatherCity(MainActivity main, int hotCity) {
		click(main, R.id.rl_cityName);
		Intent request = nextStarted();
		StartEndRouteActivity picker = open(StartEndRouteActivity.class, request);
		item(picker, R.id.gv_hot_city, hotCity);
		// Returns the picker's result intent to the main screen as the answer to the original
		// request, as the system would once the picker finished.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	@Test
	public void weatherOfLocatedAndPickedCity() {
		MainActivity main = helpTab();
		// The located city's forecast shows as low~high, here "18℃~31℃", with "晴" as its weather.
		idleUntil(() -> text(main, R.id.tv_temperature).equals("18℃~31℃"));
		assertEquals("晴", text(main, R.id.tv_weather));
		pickWeatherCity(main, 1);
		idleUntil(() -> text(main, R.id.tv_temperature).equals("22℃~28℃"));
		assertEquals("上海", text(main, R.id.tv_cityName));
		// For hot city 3 the screen reports that no weather is found, instead of updating.
		pickWeatherCity(main, 3);
		toastIs("查询不到该城市的天气");
	}

	@Test
	public void violationQuery() {
		item(helpTab(), R.id.mGridView, 0);
		DriverPeccancyQuery query = next(DriverPeccancyQuery.class);
		click(query, R.id.tv_peccancyCity);
		Intent request = nextStarted();
		SelectCity select = open(SelectCity.class, request);
		// Province 0, then city row 1 once the city list shows, gives the abbreviation 京 and
		// reveals the engine-number field.
		item(select, R.id.lv_province, 0);
		idleUntil(() -> select.findViewById(R.id.lv_city).getVisibility() == View.VISIBLE);
		item(select, R.id.lv_city, 1);
		shadowOf(query).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("京", text(query, R.id.tv_peccancyAbbr));
		assertEquals(View.VISIBLE, query.findViewById(R.id.et_peccancyEngine).getVisibility());
		click(query, R.id.btn_peccancyQuery);
		// An empty plate is refused with a toast.
		toastIs("车牌号不能为空");
		// Plate a99999 with engine X1 reports no violations. Plate a12345 with engine GX104567
		// starts the record list, whose "list" extra holds the records, the first with code 1344,
		// and which reports two records.
		type(query, R.id.et_peccancyNumber, "a99999");
		type(query, R.id.et_peccancyEngine, "X1");
		click(query, R.id.btn_peccancyQuery);
		toastIs("恭喜，该车辆没有违章记录");
		type(query, R.id.et_peccancyNumber, "a12345");
		type(query, R.id.et_peccancyEngine, "GX104567");
		click(query, R.id.btn_peccancyQuery);
		Intent records = nextStarted();
		List<?> list = (List<?>) records.getSerializableExtra("list");
		assertEquals("1344", ((DriverPeccancy) list.get(0)).getCode());
		assertEquals("您目前有2条违章记录", text(open(DriverPeccancyList.class, records), R.id.tv_jilu_count));
	}

	@Test
	public void nearbyService() {
		item(helpTab(), R.id.mGridView, 1);
		NearbyServiceActivity nearby = next(NearbyServiceActivity.class);
		// Nearby grid item 4 opens the map, which lists two places, the first a parking lot, and
		// centres on 39.9042, 116.4074.
		item(nearby, R.id.nearby_gridView, 4);
		WlpMapActivity map = next(WlpMapActivity.class);
		ListView places = map.findViewById(R.id.lv_wlpMap);
		idleUntil(() -> places.getAdapter() != null);
		assertEquals(2, places.getAdapter().getCount());
		assertTrue(places.getAdapter().getItem(0).toString().contains("停车场"));
		LatLng centre = ((MapView) map.findViewById(R.id.mv_wlpMap)).getMap().getMapStatus().target;
		assertEquals(39.9042, centre.latitude, 1e-6);
		assertEquals(116.4074, centre.longitude, 1e-6);
		// A typed keyword searched from the nearby screen opens the map again. With no results it
		// toasts and shows the empty view.
		type(nearby, R.id.et_nearbyService, "加气站");
		click(nearby, R.id.iv_nearbyService);
		WlpMapActivity none = next(WlpMapActivity.class);
		toastIs("附近没有找到加气站");
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_wlpMapEmpty).getVisibility());
	}

	@Test
	public void insurance() {
		item(helpTab(), R.id.mGridView, 2);
		click(next(InsuranceActivity.class), R.id.btn_insurance);
		InsurancePersonalActivity personal = next(InsurancePersonalActivity.class);
		type(personal, R.id.et_insurancePerName, "张师傅");
		// The two ID numbers differ only in their last character; the one ending in 1 is refused
		// and the one ending in X passes.
		type(personal, R.id.et_insuranceIdentityCard, "110105194912310021");
		type(personal, R.id.et_insurancePhone, DRIVER);
		type(personal, R.id.et_insuranceDrivingYear, "8");
		click(personal, R.id.btn_insuranceNext);
		toastIs("请输入正确的身份证号");
		type(personal, R.id.et_insuranceIdentityCard, "11010519491231002X");
		click(personal, R.id.btn_insuranceNext);
		InsuranceCarActivity car = next(InsuranceCarActivity.class);
		type(car, R.id.et_insuranceCarNumber, "京A12345");
		click(car, R.id.btn_insuranceSubmit);
		toastIs("投保申请已提交，客服将尽快与您联系");
		// The backend keeps the last insurance submission for each phone. The JSON text must hold
		// the plate from the car step and the name and phone from the personal step.
		assertTrue(Backend.lastInsurance(DRIVER).contains("京A12345"));
		assertTrue(Backend.lastInsurance(DRIVER).contains("\"name\":\"张师傅\""));
		assertTrue(Backend.lastInsurance(DRIVER).contains("\"phone\":\"" + DRIVER + "\""));
	}

	private static void page(String title, String page) {
		WLPWebView web = next(WLPWebView.class);
		assertEquals(title, text(web, R.id.tv_title));
		// Each page's URL is Config.PATH_WEB followed by the page's file name.
		assertEquals(Config.PATH_WEB + page, shadowOf((WebView) web.findViewById(R.id.wv_wlp)).getLastLoadedUrl());
	}

	@Test
	public void webPages() {
		MainActivity main = helpTab();
		item(main, R.id.mGridView, 3);
		page("法律法规", "falv.html");
		click(main, R.id.rl_bottomCenter);
		item(main, R.id.centerListView, 2);
		page("帮助", "help.html");
		// READ_PHONE_STATE is granted before the register screen, opened with whichOne set to
		// register, is created; its provision link opens the terms page.
		shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		click(open(RegisterActivity.class, new Intent(app(), RegisterActivity.class).putExtra("whichOne", "register")),
				R.id.tv_registerProvision);
		page("服务条款", "mianze.html");
	}

	@Test
	public void call12122() {
		item(helpTab(), R.id.mGridView, 4);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Tile 4 starts ACTION_DIAL with the number as a tel: URI.
		assertEquals("tel:12122", dial.getDataString());
	}
}
