/*
 * Application class that keeps a static reference to itself and a list of registered activities,
 * so that exit can finish all of them at once.
 */
package cn.com.syvovik.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口，保存打开的界面以便退出
 */
public class KApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static KApplication instance;

	/**
	 * Activities are added by addActivity and removed only when exit clears the list.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static KApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有界面
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after finishing, so a second exit call finishes nothing twice.
		activityList.clear();
	}
}
