// Stand-in for the Tencent XG push SDK manager: no push server here; it records, per application,
// whether push is registered and which tags are set, so they can be read back.
package com.tencent.android.tpush;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import android.content.Context;

public class XGPushManager {

	private static final Map<Context, Boolean> registered = new WeakHashMap<Context, Boolean>();
	private static final Map<Context, Set<String>> tags = new WeakHashMap<Context, Set<String>>();

	public static synchronized void registerPush(Context context) {
		registered.put(context.getApplicationContext(), true);
	}

	public static synchronized void unregisterPush(Context context) {
		registered.put(context.getApplicationContext(), false);
	}

	public static synchronized void setTag(Context context, String tag) {
		getTags(context).add(tag);
	}

	public static synchronized boolean isRegistered(Context context) {
		return Boolean.TRUE.equals(registered.get(context.getApplicationContext()));
	}

	public static synchronized Set<String> getTags(Context context) {
		Set<String> set = tags.get(context.getApplicationContext());
		if (set == null) {
			set = new HashSet<String>();
			tags.put(context.getApplicationContext(), set);
		}
		return set;
	}
}
