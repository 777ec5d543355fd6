/*
 * Checks the driver's main screen. On start it saves personal info, registers for push, starts
 * LocationService and shows an update dialog whose OK starts DownloadService. Each of its five
 * bottom tabs then shows only its own fragment and colours only its own label. A second screen
 * that has been destroyed is then expected to leave its fragments' location clients stopped. Both
 * tests log in as DRIVER first.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.location.LocationClient;
import com.tencent.android.tpush.XGPushManager;

import backend.Backend;

import cn.com.syvovik.service.DownloadService;
import cn.com.syvovik.service.LocationService;
import cn.com.syvovik.util.MyUtil;

/** Job 6: the main screen's start work and its five bottom tabs. */
public class MainScreenTest extends AppTest {

	@Test
	public void startSavesStateRegistersPushAndOffersUpdate() {
		login(DRIVER);
		open(MainActivity.class);
		// Waits for status code "2", the code that MyUtil.initIfApprove maps to 已认证.
		idleUntil(() -> "2".equals(MyUtil.getSharedPersonalInfo(app()).getStatus_code()));
		idleUntil(() -> XGPushManager.isRegistered(app()));
		// getNextStartedService takes started services in order, so LocationService must be
		// started before the dialog's download.
		assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("软件版本：1.1", ((TextView) d.findViewById(R.id.tv_version)).getText().toString());
		assertTrue(d.findViewById(R.id.button_ok).performClick());
		assertEquals(DownloadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchFragments() throws Exception {
		login(DRIVER);
		MainActivity main = open(MainActivity.class);
		// The three arrays run in parallel by index: tab i, its label, and a view that only tab
		// i's fragment shows.
		int[] tabs = { R.id.rl_bottomDriverHelp, R.id.rl_bottomDriverChat, R.id.rl_bottomActivity, R.id.rl_bottomCenter, R.id.rl_bottomGoods };
		int[] texts = { R.id.tv_bottomDriverHelp, R.id.tv_bottomDriverChat, R.id.tv_bottomActivity, R.id.tv_bottomCenter, R.id.tv_bottomGoods };
		int[] views = { R.id.btn_add, R.id.rl_cityName, R.id.lv_fragmentActivity, R.id.rl_centerApprove, R.id.tv_fragmentOrder };
		int green = main.getResources().getColor(R.color.wlp_bg);
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			for (int j = 0; j < tabs.length; j++) {
				// After clicking tab i, label j must have the wl_bg colour exactly when j equals
				// i. For example, after tab 2 only tv_bottomActivity is green.
				assertEquals("tab " + i + " text " + j, i == j, ((TextView) main.findViewById(texts[j])).getCurrentTextColor() == green);
				// The null check lets a view whose fragment was never created count as not shown.
				assertEquals("tab " + i + " view " + j, i == j, main.findViewById(views[j]) != null && main.findViewById(views[j]).isShown());
			}
		}

		ActivityController<MainActivity> left;
		// Holding the Backend class monitor makes any code that synchronizes on Backend.class wait
		// until setup, three tab clicks and destroy are all done.
		synchronized (Backend.class) {
			left = Robolectric.buildActivity(MainActivity.class).setup();
			for (int i = 0; i < 3; i++) click(left.get(), tabs[i]);
			left.pause().stop().destroy();
		}
		long replied = System.currentTimeMillis() + 1000;
		// Lets one second of wall time pass while idling, so work held back by the lock finishes
		// after the activity is destroyed.
		idleUntil(() -> System.currentTimeMillis() > replied);
		for (String fragment : new String[] { "goodsFragment", "driverHelpFragment" }) {
			// The LocationClient here returns 1 from requestLocation only when it is not started,
			// so 1 means each fragment stopped its client on destroy.
			assertEquals(fragment, 1, ((LocationClient) field(field(left.get(), fragment), "mLocationClient")).requestLocation());
		}
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
