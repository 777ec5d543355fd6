// Stand-in for the Tencent XG push SDK base receiver: a broadcast with the action
// com.tencent.android.tpush.action.PUSH_MESSAGE and the string extras "content" and "custom_content"
// becomes a call of onTextMessage.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content"),
					intent.getStringExtra("custom_content")));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
