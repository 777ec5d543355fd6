package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.syvovik.ac.LoginActivity;

/** Base of the job tests: the backend stand-in on the port the build sets, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String DRIVER = "13800138000"; // 已认证司机
	public static final String NEW_DRIVER = "13900139000"; // 未认证司机
	public static final String PASSWORD = "abc123";

	static {
		try {
			// Runs once per JVM, before any test. It falls back to port 0 when the wlp.port system
			// property is unset or not a number.
			Backend.start(Integer.getInteger("wlp.port", 0));
		} catch (Exception e) {
			// Wrapped because a static initializer cannot throw a checked exception; the failure
			// then fails every test class.
			throw new RuntimeException(e);
		}
	}

	@Before
	public void resetBackend() throws Exception {
		// Backend state from one test must not carry into the next.
		Backend.reset();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, where the replies arrive, until the condition holds. */
	protected static void idleUntil(BooleanSupplier done) {
		// Ten-second limit, so a reply that never comes fails with "timed out" instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Idling only runs what is already posted; the short sleep gives replies from
				// other threads time to arrive.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(app(), c));
	}

	protected static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The next activity started, waiting for it. */
	protected static Intent nextStarted() {
		// One-element array because the lambda can only capture effectively final locals, yet must
		// hand the intent out.
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The next activity started, checked to be of the given class. */
	protected static Intent startedIs(Class<?> c) {
		Intent next = nextStarted();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	protected static void toastIs(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when no click listener ran, which fails the test here.
		assertTrue(v.performClick());
		// Runs what the click posted before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the driver in through the login screen, as a user would. */
	protected static void login(String phone) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_loginPhone, phone);
		type(login, R.id.et_loginPwd, PASSWORD);
		click(login, R.id.btn_login);
		// A nonzero user_Id in the wlpUserId preferences marks the login as done; 0 is the read
		// default.
		idleUntil(() -> app().getSharedPreferences("wlpUserId", 0).getInt("user_Id", 0) != 0);
		// Drops the screens that login started, so a later nextStarted sees only the test's own.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}
}
