/*
 * Starts the launcher activity from the package manager's launch intent and checks that it is
 * Logo. It runs the splash past Logo.ANIMATION_TIME, then builds whatever activity was started. A
 * saved non-zero user_Id in "wlpUserId" leads to MainActivity; with none saved, LoginActivity
 * opens and the spoken greeting is checked.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.ac.Logo;

/** Job 1: the launcher greets by speech, then opens Login or the main screen. */
public class LaunchTest extends AppTest {

	/** Starts the launcher activity as the phone does and runs the splash to its end. */
	static Activity runSplash() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(Logo.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(Logo.class, launch).setup();
		// Running 100 ms past the animation time lets the delayed start of the next screen happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Logo.ANIMATION_TIME + 100));
		Intent next = nextStarted();
		// The next screen's class is known only from the intent, so classOf loads it by name.
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void noSavedUserOpensLogin() {
		assertEquals(LoginActivity.class, runSplash().getClass());
		assertEquals("全国智慧物流公共服务平台欢迎您", com.iflytek.cloud.SpeechSynthesizer.getLastSpoken());
	}

	@Test
	public void savedUserOpensMain() {
		// Saves a non-zero user_Id, the same value login waits for, before the splash runs.
		app().getSharedPreferences("wlpUserId", 0).edit().putInt("user_Id", 5).commit();
		assertEquals(MainActivity.class, runSplash().getClass());
	}
}
