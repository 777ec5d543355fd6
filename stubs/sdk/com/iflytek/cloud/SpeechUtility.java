// Stand-in for the iFlytek speech SDK setup: no speech service to connect to, so nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static void createUtility(Context context, String params) {
	}
}
