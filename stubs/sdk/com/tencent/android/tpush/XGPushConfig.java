// Stand-in for the Tencent XG push SDK configuration: the stand-in logs nothing, so debug mode does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
