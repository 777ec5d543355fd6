/*
 * Checks the push receiver and the two services. A push broadcast starts PushMessageActivity,
 * saves the content, and the screen shows and speaks content---custom_content. LocationService
 * reports the fix to the backend at intervals and stops when destroyed. DownloadService saves the
 * update file and opens the package installer, or shows 下载失败 when the file cannot be written.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.Backend;
import cn.com.syvovik.ac.PushMessageActivity;
import cn.com.syvovik.service.DownloadService;
import cn.com.syvovik.service.LocationService;

/** Jobs 25 and 26 and the update download: the push receiver and the two services. */
public class ServicesTest extends AppTest {

	@Test
	public void pushMessageIsShownAndSpoken() {
		app().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.putExtra("content", "北京到上海有新货").putExtra("custom_content", "钢材20吨"));
		Intent next = nextStarted();
		assertEquals(PushMessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("北京到上海有新货", app().getSharedPreferences("notifyInfo", 0).getString("notifyContent", null));
		PushMessageActivity a = open(PushMessageActivity.class, next);
		assertEquals("北京到上海有新货---钢材20吨", ((TextView) a.findViewById(R.id.tv_pushMsg)).getText().toString());
		assertEquals("北京到上海有新货---钢材20吨", com.iflytek.cloud.SpeechSynthesizer.getLastSpoken());
	}

	@Test
	public void locationReportedAtIntervalUntilDestroyed() throws Exception {
		login(DRIVER);
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		idleUntil(() -> Backend.lastLocation(DRIVER) != null);
		// With wlp.lat and wlp.lon unset, the LocationClient fix defaults to 39.9042, 116.4074.
		assertArrayEquals(new double[] { 39.9042, 116.4074 }, Backend.lastLocation(DRIVER), 1e-9);
		try {
			System.setProperty("wlp.lat", "31.2304");
			// Advances the main looper's clock five minutes so the service's repeating report
			// reads the new latitude.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
			// Exact equality holds because the stored value is parsed from the same string.
			idleUntil(() -> Backend.lastLocation(DRIVER)[0] == 31.2304);
			service.destroy();
			System.setProperty("wlp.lat", "22.5431");
			// After destroy, ten more minutes of looper time plus half a second of real time must
			// not report the new latitude 22.5431.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
			Thread.sleep(500);
			assertEquals(31.2304, Backend.lastLocation(DRIVER)[0], 1e-9);
		} finally {
			// Clearing the property restores the default fix for later tests.
			System.clearProperty("wlp.lat");
		}
	}

	@Test
	public void updateDownloadOpensInstallerOrSaysFailed() {
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The installer intent's file must hold 4096 bytes.
		assertEquals(4096, apk.length());
		// 存储不可写时（同名目录）下载失败
		assertTrue(apk.delete() && apk.mkdir());
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		toastIs("下载失败");
		// Null shows the failed download started no installer; the first run's intent was already
		// taken by nextStarted.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
