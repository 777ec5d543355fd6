/*
 * Signs a user in with a phone number and password and stores the returned session. onCreate binds
 * the widgets and fills both fields from saved user info when a nonzero user id is stored.
 * Pressing login checks that both fields are non-empty, wraps them in a RegisterEntity, serializes
 * it, passes it through MyUtil.aes and posts it as info. On code 200 it opens MainActivity and
 * saves the user id, token, phone and location refresh interval; any other code shows the server's
 * message. The register and forgot-password links both open RegisterActivity, told apart by the
 * whichOne extra.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.MainActivity;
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
 * 登录页面
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText et_loginPhone, et_loginPwd;
	private Button btn_login;
	private TextView tv_loginRegister, tv_loginForgetPwd;
	/**
	 * One Intent is reused by both links, and each click overwrites whichOne and the target class
	 * before starting it.
	 */
	private Intent intent_login;
	private ProgressDialog pd;
	private String uname, pwd, jsonLogin;
	private RegisterEntity parseLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initWidget();
		getUserInfo();
		KApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		intent_login = new Intent();
		// The dialog is created once and shown for each login request, and both response callbacks
		// dismiss it.
		pd = ProgressShow.progress(this, "正在登录...");
		et_loginPhone = (EditText) findViewById(R.id.et_loginPhone);
		et_loginPwd = (EditText) findViewById(R.id.et_loginPwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_loginRegister = (TextView) findViewById(R.id.tv_loginRegister);
		tv_loginForgetPwd = (TextView) findViewById(R.id.tv_loginForgetPwd);
		btn_login.setOnClickListener(this);
		tv_loginRegister.setOnClickListener(this);
		tv_loginForgetPwd.setOnClickListener(this);
	}

	/*
	 * 获取用户登录信息
	 */
	private void getUserInfo() {
		int userId = MyUtil.getSharedUserInfo(this).getUser_id();
		// The fields are filled only for a nonzero stored user id.
		if ((!"".equals(userId)) && (userId != 0)) {
			et_loginPhone.setText(MyUtil.getSharedUserInfo(this).getUname());
			et_loginPwd.setText(MyUtil.getSharedUserInfo(this).getPswd());
		}

	}

	/**
	 * 获取登录数据
	 */
	private void getLoginData() {
		uname = et_loginPhone.getText().toString();
		pwd = et_loginPwd.getText().toString();
		Log.i("syvovik", uname + "---");
		// If the phone or the password is empty, a toast is shown and nothing is sent.
		if (uname != null && !"".equals(uname) && pwd != null
				&& !"".equals(pwd)) {
			RegisterEntity loginEntity = new RegisterEntity(uname, "", "100",
					pwd);
			jsonLogin = MyUtil.createJsonString(loginEntity);
			try {
				// If encoding throws, the error is printed and the dialog never appears, because
				// pd.show() runs only inside sendLogin.
				sendLogin(MyUtil.aes(jsonLogin));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyUtil.showToast(this, "请填写手机号或密码");
		}
	}

	/**
	 * 登录
	 */
	private void sendLogin(String jsonString) {
		pd.show();
		AsyncHttpClient as = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("info", jsonString);
		as.post(Config.ACTION_LOGIN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				pd.dismiss();
				String returnLogin = new String(bytes);
				if (returnLogin != null && !"".equals(returnLogin)) {
					parseLogin = ParseDataUtil.parseRegister(returnLogin);
					// Any code other than 200 shows the server's error_code text as a toast.
					if (parseLogin.getCode() == 200) {
						parseLogin.getRefresh_location_interval();
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class));
						// The saved phone is read from the field when the response arrives, not
						// from uname, and it is saved after MainActivity has been started.
						MyUtil.saveUserInfo(
								LoginActivity.this,
								parseLogin.getUser_id(),
								parseLogin.getToken(),
								et_loginPhone.getText().toString(),
								"",
								"",
								parseLogin.getRefresh_location_interval());
					} else {
						Toast.makeText(LoginActivity.this,
								parseLogin.getError_code(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				pd.dismiss();
				Toast.makeText(LoginActivity.this, R.string.intent_fail, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			getLoginData();
			break;
		case R.id.tv_loginRegister:
			intent_login.putExtra("whichOne", "register");
			intent_login.setClass(this, RegisterActivity.class);
			startActivity(intent_login);
			break;
		case R.id.tv_loginForgetPwd:
			intent_login.putExtra("whichOne", "forget");
			intent_login.setClass(this, RegisterActivity.class);
			startActivity(intent_login);
			break;
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent's resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back finishes this activity and reports the key as handled; every other key gets the
		// default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
