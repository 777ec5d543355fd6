// Stand-in for the Baidu map SDK initializer: the stand-in map needs no native engine or key, so nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
