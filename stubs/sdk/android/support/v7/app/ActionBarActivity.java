// Stand-in for ActionBarActivity of the Android appcompat-v7 library (not served by Maven Central):
// the app only needs its fragment support, so it is support-v4's FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
