/*
 * Splash screen that fades the logo in over one second, speaks a welcome line once the speech
 * synthesizer reports ready, and then opens either the login screen or the main screen. The choice
 * depends on a user id stored in preferences. The synthesizer is created in onCreate after the
 * fade has started, so the greeting and the fade run side by side. On creation the first-run flag
 * in the "first" preferences is read into getIsFirst, and ifFirst can write it back.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import cn.com.syvovik.MainActivity;
import cn.com.syvovik.R;
import cn.com.syvovik.util.ApkInstaller;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.VoiceUtil;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

public class Logo extends Activity {

	/**
	 * Length of the fade in milliseconds. Navigation happens when the fade ends, so this is also
	 * how long the splash stays up.
	 */
	public static final int ANIMATION_TIME = 1000;// 动画持续时间
	private ImageView iv_logo;
	private boolean getIsFirst = true;
	private SpeechSynthesizer mTts;
	ApkInstaller mInstaller;

	// 初始化监听器
	private InitListener mTtsInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Code 0 is the synthesizer's success code. For any other code no greeting is spoken.
			if (code == 0) {
				VoiceUtil.initVoice("全国智慧物流公共服务平台欢迎您", mTts);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		getFirst();
		setAnimation(iv_logo);
		// The speech utility is set up with the app id before the synthesizer on the next line is
		// created.
		SpeechUtility.createUtility(Logo.this, "appid=YOUR_IFLYTEK_APPID");
		mTts = SpeechSynthesizer.createSynthesizer(Logo.this, mTtsInitListener);
		mInstaller = new ApkInstaller(this);
		KApplication.getInstance().addActivity(this);
	}

	// 设置动画
	private void setAnimation(ImageView iv) {
		// 渐变动画
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(ANIMATION_TIME);
		iv.startAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				SharedPreferences sp = Logo.this.getSharedPreferences(
						"wlpUserId", MODE_PRIVATE);

				// The default of 0 makes a missing entry look the same as a stored id of 0; both
				// count as not logged in.
				int loginTag = sp.getInt("user_Id", 0);

				Log.i("logo", loginTag + "");

				if (loginTag == 0) {
					Logo.this
							.startActivity(new Intent(Logo.this,
									LoginActivity.class));
					// Finishing takes the splash off the back stack, so Back from the next screen
					// does not return to it.
					Logo.this.finish();
				} else {
					Logo.this.startActivity(new Intent(Logo.this,
							MainActivity.class));
					Logo.this.finish();
				}

			}
		});

	}

	// 存储是否第一次
	private void ifFirst(boolean changeFirst) {
		SharedPreferences sharedPreferences_main = getSharedPreferences(
				"first", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences_main.edit();// 获取编辑器
		editor.putBoolean("isFirst", changeFirst);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();

	}

	// 获取是否第一次
	private void getFirst() {
		SharedPreferences sharedPreferences_main = getSharedPreferences(
				"first", Activity.MODE_PRIVATE);
		// Defaults to true when no value has been stored yet, that is, on a first launch.
		getIsFirst = sharedPreferences_main.getBoolean("isFirst", true);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
