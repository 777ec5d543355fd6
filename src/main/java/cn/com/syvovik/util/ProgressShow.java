/*
 * Builds a cancellable spinner dialog with the given message but does not show it. The caller must
 * call show() and later dismiss it.
 */
package cn.com.syvovik.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressShow {
	public static ProgressDialog progress(Context context,String string){
		ProgressDialog mypDialog=new ProgressDialog(context);
		//实例化
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		//设置进度条风格，风格为圆形，旋转的
		mypDialog.setMessage(string);
		//设置ProgressDialog 提示信息
		mypDialog.setIndeterminate(false);
		//设置ProgressDialog 的进度条是否不明确
		mypDialog.setCancelable(true);
		//设置ProgressDialog 是否可以按退回按键取消
		return mypDialog;
	}
}
