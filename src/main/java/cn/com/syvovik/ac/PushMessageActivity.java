/*
 * Shows the last pushed cargo notice stored in the "notifyInfo" preferences and reads it aloud
 * through a speech synthesizer. initWidget puts the text into tv_pushMsg. It must run before the
 * voice call in onCreate, because that call speaks the view's current text. The synthesizer is
 * stopped and destroyed when the screen is destroyed.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.util.ApkInstaller;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.VoiceUtil;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务器推送信息
 * 
 */
public class PushMessageActivity extends Activity {

	private TextView tv_pushMsg, tv_title;
	private String notifyCustom,notifyContent;
	private SpeechSynthesizer mTtsMsg;
	ApkInstaller mInstallerMsg;
	private InitListener mTtsInitListenerMsg = new InitListener() {

		@Override
		public void onInit(int code) {
			
			// The init code is only logged. Speaking is requested in onCreate whatever this code
			// turns out to be.
			Log.i("codes", code+"");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_message);
		initWidget();
		mTtsMsg = SpeechSynthesizer.createSynthesizer(getApplicationContext(),
				mTtsInitListenerMsg);
		mInstallerMsg = new ApkInstaller(PushMessageActivity.this);
		// This call reads tv_pushMsg, so it depends on initWidget having filled the view above.
		VoiceUtil.initVoice(tv_pushMsg.getText().toString(),mTtsMsg);
		KApplication.getInstance().addActivity(this);
	}

	// 初始化
	private void initWidget() {
		findViewById(R.id.logoImage).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_pushMsg = (TextView) findViewById(R.id.tv_pushMsg);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新的货源信息");
		
		//获取存储在SharedPreferences中的数据
		SharedPreferences sharedPreferences=PushMessageActivity.this.getSharedPreferences("notifyInfo", Activity.MODE_PRIVATE);
		notifyContent=sharedPreferences.getString("notifyContent", "");
		notifyCustom=sharedPreferences.getString("notifyCustom", "");
		// Both values default to empty, so with nothing stored the text is just ---. Content A and
		// custom B would show as A---B.
		tv_pushMsg.setText(notifyContent+"---"+notifyCustom);
		Log.i("notifyContent", notifyContent);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		// Speech is stopped and the synthesizer released before super.onDestroy, so reading does
		// not go on after the screen closes.
		mTtsMsg.stopSpeaking();
		mTtsMsg.destroy();
		super.onDestroy();
	}

}
