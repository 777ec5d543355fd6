/*
 * Holds the activity that the install prompt belongs to.
 */
package cn.com.syvovik.util;

import android.app.Activity;

/**
 * 语音组件安装提示，保存所在界面
 */
public class ApkInstaller {

	private Activity mActivity;

	public ApkInstaller(Activity activity) {
		mActivity = activity;
	}
}
