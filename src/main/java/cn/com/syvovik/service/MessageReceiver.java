/*
 * Receives text push messages, stores their content and custom content in the "notifyInfo"
 * preferences, and then opens PushMessageActivity in a new task to show them.
 */
package cn.com.syvovik.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.syvovik.ac.PushMessageActivity;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 接收推送消息
 */
public class MessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 保存消息，供推送消息界面读取
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"notifyInfo", Context.MODE_PRIVATE).edit();
		editor.putString("notifyContent", message.getContent());
		editor.putString("notifyCustom", message.getCustomContent());
		// commit writes synchronously, so the values are stored before the activity starts and
		// reads them. Each message overwrites the previous one.
		editor.commit();
		Intent intent = new Intent(context, PushMessageActivity.class);
		// The receiver's context is not an activity, so the start needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
