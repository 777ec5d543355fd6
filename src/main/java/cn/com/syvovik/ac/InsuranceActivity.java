/*
 * Shows the insurance introduction screen. The logo image closes it, and the insurance button
 * opens InsurancePersonalActivity. The screen registers itself with KApplication and reports
 * resume and pause to MobclickAgent.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.util.KApplication;

import com.umeng.analytics.MobclickAgent;

/**
 * 保险介绍
 */
public class InsuranceActivity extends Activity implements OnClickListener {

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_insurance);
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("保险");
		findViewById(R.id.btn_insurance).setOnClickListener(this);
		KApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		case R.id.btn_insurance:
			// This screen passes no extras to the next one.
			startActivity(new Intent(this, InsurancePersonalActivity.class));
			break;
		}
	}

	/**
	 * Paired with the MobclickAgent.onPause call below so the analytics session opens and closes
	 * with the screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
