/*
 * Covers the center tab, the settings screen and the city picker. The center tab shows the
 * approval label, the phone and the plate, and gives a grade toast. Its list rows start a share
 * chooser and the About screen. The push switches in settings drive registration and keep their
 * state when the screen is reopened. Feedback is validated, then stored by the backend, and exit
 * finishes the open screens. The picker returns a name and a code, either from the hot-city grid
 * or from a province followed by a city list.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import org.junit.Test;

import backend.Backend;
import cn.com.syvovik.ac.AboutActivity;
import cn.com.syvovik.ac.Opinion;
import cn.com.syvovik.ac.SetActivity;
import cn.com.syvovik.ac.StartEndRouteActivity;
import cn.com.syvovik.util.MyUtil;

/** Jobs 20, 22 and 11: the center tab, the settings screen, the city picker. */
public class CenterTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the drawable resource a view's background was created from, so a switch's state can be
	 * compared with R.drawable.open or R.drawable.close.
	 */
	private static int bg(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Passes a null view and an id equal to the position; the lists used here are driven by
	 * position alone.
	 */
	private static void pick(Activity a, int list, int position) {
		((AdapterView<?>) a.findViewById(list)).performItemClick(null, position, position);
	}

	@Test
	public void centerTabShowsApprovalAndMenu() {
		login(DRIVER);
		MainActivity main = open(MainActivity.class);
		// Status code "2" in the stored profile marks an approved driver. Waiting for it keeps the
		// center tab from being read before the profile has arrived.
		idleUntil(() -> "2".equals(MyUtil.getSharedPersonalInfo(app()).getStatus_code()));
		click(main, R.id.rl_bottomCenter);
		assertEquals("已认证", text(main, R.id.tv_approve));
		assertEquals(DRIVER, text(main, R.id.tv_centerUserName));
		assertEquals("京A12345", text(main, R.id.tv_centerLicenceNumber));
		click(main, R.id.rl_centerGrade);
		toastIs("您当前的等级为1");
		// Row 3 of the center list starts a share chooser whose text mentions the app; row 4 opens
		// About.
		pick(main, R.id.centerListView, 3);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("物流派"));
		pick(main, R.id.centerListView, 4);
		startedIs(AboutActivity.class);
	}

	@Test
	public void settingsSwitchesSaveAndDrivePush() {
		login(DRIVER);
		SetActivity set = open(SetActivity.class);
		// Voice shows open once the settings have loaded, so the test waits for it before toggling
		// anything.
		idleUntil(() -> bg(set, R.id.btn_setVoice) == R.drawable.open);
		click(set, R.id.btn_setNote);
		// After the note click, push is registered; after the message click, it is unregistered.
		// The reopened screen then shows note and message both closed, while voice stays open.
		idleUntil(() -> XGPushManager.isRegistered(app()));
		click(set, R.id.btn_setMessage);
		idleUntil(() -> !XGPushManager.isRegistered(app()));
		SetActivity again = open(SetActivity.class);
		idleUntil(() -> bg(again, R.id.btn_setVoice) == R.drawable.open);
		assertEquals(R.drawable.close, bg(again, R.id.btn_setNote));
		assertEquals(R.drawable.close, bg(again, R.id.btn_setMessage));
	}

	@Test
	public void feedbackThenExit() {
		login(DRIVER);
		SetActivity set = open(SetActivity.class);
		click(set, R.id.rl_setSuggest);
		// Opens the feedback screen from the intent that was actually started, so it receives the
		// same extras.
		Opinion op = open(Opinion.class, startedIs(Opinion.class));
		type(op, R.id.et_opinion_content, "abcdefgh");
		click(op, R.id.btn_opinionSure);
		// Latin letters alone are refused; the content needs at least one Chinese character before
		// it is accepted and stored as "phone: text".
		toastIs("请输入至少一位汉字");
		type(op, R.id.et_opinion_content, "地图定位不准确");
		click(op, R.id.btn_opinionSure);
		toastIs("感谢您的反馈");
		assertEquals(List.of(DRIVER + ": 地图定位不准确"), Backend.feedback());
		assertTrue(op.isFinishing());
		AboutActivity about = open(AboutActivity.class);
		// Exit on settings must also finish About, which was opened separately from settings.
		click(set, R.id.rl_setExit);
		assertTrue(set.isFinishing() && about.isFinishing());
	}

	private static void pickedIs(Activity a, String name, String code) {
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(name, shadowOf(a).getResultIntent().getStringExtra("cityName"));
		assertEquals(code, shadowOf(a).getResultIntent().getStringExtra("cityCode"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cityPickerReturnsHotOrListedCity() {
		// The same intent, with "have" set to "yes", serves both opens of the picker.
		Intent intent = new Intent(app(), StartEndRouteActivity.class).putExtra("have", "yes");
		StartEndRouteActivity hot = open(StartEndRouteActivity.class, intent);
		pick(hot, R.id.gv_hot_city, 2);
		// Hot city 2 returns the short name. The list path below returns "成都市", with the same code
		// 510100.
		pickedIs(hot, "成都", "510100");
		StartEndRouteActivity a = open(StartEndRouteActivity.class, intent);
		ListView provinces = a.findViewById(R.id.lv_province);
		int sichuan = 0;
		while (!"四川省".equals(provinces.getAdapter().getItem(sichuan))) sichuan++;
		pick(a, R.id.lv_province, sichuan);
		// Choosing a province hides the province list to show its cities. City row 0 brings the
		// provinces back, so the actual city is row 1.
		assertEquals(View.GONE, provinces.getVisibility());
		pick(a, R.id.lv_city, 0);
		assertEquals(View.VISIBLE, provinces.getVisibility());
		pick(a, R.id.lv_province, sichuan);
		pick(a, R.id.lv_city, 1);
		pickedIs(a, "成都市", "510100");
	}
}
