// Stand-in for the Tencent XG push SDK text message: content and custom content of a push.
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String content, customContent;

	XGPushTextMessage(String content, String customContent) {
		this.content = content;
		this.customContent = customContent;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
