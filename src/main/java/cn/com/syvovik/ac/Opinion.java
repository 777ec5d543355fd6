/*
 * Feedback form that checks the text and packs it, with the stored login, into a RegisterEntity.
 * It passes that entity's JSON through MyUtil.aes and posts the result as the "info" field to
 * Config.ACTION_SUGGESTION. A submit must pass two checks in order. First, onClick requires
 * trimmed text of at least 6 characters. Then getOpinion requires MyUtil.containsChinese to accept
 * it, and only after that is the progress dialog shown until the server replies. The reply code
 * decides the outcome: 200 closes the form, 402 opens the login screen, and any other code only
 * shows the server's message.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 用户反馈
 */
public class Opinion extends Activity implements OnClickListener,
		TextWatcher {

	private EditText et_opinion_content;
	private ImageView logoImage;
	private TextView tv_title, tv_text_count;
	private ProgressDialog pd;
	private Button btn_opinionSure;
	private String token, phone, contentStr;
	private int userId;
	private RegisterEntity parseOpinion;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opinion);
		initView();
		initActionBar();
		KApplication.getInstance().addActivity(this);

	}

	// 初始化
	private void initView() {
		// Token, id and user name are read from the stored login once, at creation. A login made
		// while this screen is open is not picked up.
		token = MyUtil.getSharedUserInfo(this).getToken();
		userId = MyUtil.getSharedUserInfo(this).getUser_id();
		phone = MyUtil.getSharedUserInfo(this).getUname();
		// The dialog is built here but shown only once a submission has passed both checks.
		pd = ProgressShow.progress(this, "正在提交,请稍候...");
		et_opinion_content = (EditText) findViewById(R.id.et_opinion_content);
		logoImage = (ImageView) findViewById(R.id.logoImage);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_opinion_content.addTextChangedListener(this);
		tv_text_count = (TextView) findViewById(R.id.tv_text_count);
		btn_opinionSure = (Button) findViewById(R.id.btn_opinionSure);
		btn_opinionSure.setOnClickListener(this);
	}

	private void initActionBar() {
		tv_title.setText("意见反馈");
		logoImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Opinion.this.finish();
			}
		});
	}

	// 获取意见反馈信息
	private void getOpinion() {
		contentStr = et_opinion_content.getText().toString();
		boolean ifOpinion = MyUtil.containsChinese(contentStr);
		if (ifOpinion) {
			pd.show();
			// The content and phone travel to the server in one entity, together with the fixed
			// values "1" and "100".
			RegisterEntity opinionEntity = new RegisterEntity(token, userId,
					contentStr, "1", "100", phone);
			String jsonOpinion = MyUtil.createJsonString(opinionEntity);
			try {
				uploadOpinion(MyUtil.aes(jsonOpinion));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyUtil.showToast(this, "请输入至少一位汉字");
		}
	}

	// 上传意见反馈信息
	private void uploadOpinion(String jsonString) {
		AsyncHttpClient opinionClient = new AsyncHttpClient();
		RequestParams opinionParams = new RequestParams();
		opinionParams.put("info", jsonString);
		opinionClient.post(Config.ACTION_SUGGESTION, opinionParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						pd.dismiss();
						String returnOpinion = new String(responseBody);

						if (returnOpinion != null) {
							parseOpinion = ParseDataUtil
									.parseRegister(returnOpinion);

							// The server's error_code text is shown as the toast in all three
							// branches, even on success.
							if (parseOpinion.getCode() == 200) {
								MyUtil.showToast(Opinion.this,
										parseOpinion.getError_code());
								Opinion.this.finish();
							} else if (parseOpinion.getCode() == 402) {
								MyUtil.showToast(Opinion.this,
										parseOpinion.getError_code());
								// On 402 the login screen opens on top without finishing this
								// form, so the form and its typed text stay beneath it.
								startActivity(new Intent(Opinion.this,
										LoginActivity.class));
							} else {
								MyUtil.showToast(Opinion.this,
										parseOpinion.getError_code());
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On a network or HTTP failure the dialog is closed and a generic failure
						// message is shown; nothing is retried.
						pd.dismiss();
						MyUtil.showToastInt(Opinion.this, R.string.intent_fail);

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_opinionSure:
			// This length check comes before the Chinese-character check in getOpinion, so short
			// text gets this message first.
			if (et_opinion_content.getText().toString().trim().length() < 6) {
				MyUtil.showToast(Opinion.this, "内容不能小于6个字符");
			} else {
				getOpinion();
			}

			break;
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Counts down from 150 and is not clamped: 20 characters show 还可输入130字, and 160 would show
		// -10.
		int number = 150 - s.toString().length();
		tv_text_count.setText("还可输入" + number + "字");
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
