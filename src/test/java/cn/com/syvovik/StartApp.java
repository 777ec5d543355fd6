package cn.com.syvovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the README's start command. Starts the backend stand-in, launches the app from its
 * launcher as the phone would, runs the splash to its end and prints the screen it reaches.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Activity screen = LaunchTest.runSplash();
		// Runs work posted after the splash so the printed screen is settled.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("\n== " + screen.getClass().getSimpleName() + " ==");
		print(screen.getWindow().getDecorView());
	}

	private static void print(View v) {
		// Hidden views and everything inside them are skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty text prints the hint in parentheses; "(null)" if there is no hint.
			String text = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
			System.out.println("[" + v.getClass().getSimpleName() + "] " + text);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
