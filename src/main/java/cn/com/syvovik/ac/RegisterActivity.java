/*
 * Runs one screen that serves three flows, chosen by the launching intent's whichOne extra:
 * new-account registration, password reset and password change. getIntentData picks the endpoints
 * for the flow and hides the fields it does not use. The code button posts the phone number,
 * passed through MyUtil.aes, and on a 200 reply keeps the returned token and starts a countdown on
 * the button. The confirm button checks the inputs for the current flow, builds a RegisterEntity,
 * turns it into JSON, passes it through MyUtil.aes and posts it as the info parameter. After a
 * successful registration the screen logs in automatically with the entered phone and password,
 * saves the returned user data and opens MainActivity.
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.Config;
import cn.com.syvovik.MainActivity;
import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;
import cn.com.syvovik.util.StringUtil;
import cn.com.syvovik.util.TimeCountDownUtil;
import cn.com.syvovik.web.WLPWebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	// 获取验证码按钮
	private Button btn_getTestCode;

	// 注册按钮
	private Button btn_registerSure;

	// title
	private TextView tv_title;

	// 手机号
	private EditText et_registerPhone;

	// 验证码
	private EditText et_registerTestCode;

	// 密码
	private EditText et_registerPwd;

	// 再次输入密码
	private EditText et_registerPwdAgain;

	// 邀请码
	private EditText et_registerInvite;

	// 旧密码
	private EditText et_registerOldPwd;

	// 新密码
	private EditText et_registerPwdAgainNew;

	// 修改密码，确认密码
	private EditText et_registerSurePwdAlter;

	// 服务条款
	private TextView tv_registerProvision;

	// 同意服务条款，是否打勾
	private CheckBox cb_registerAgree;

	// 布局修改项目
	private RelativeLayout rl_alterPwd;
	// 注册项目
	private RelativeLayout rl_register;

	/**
	 * Only read in initWidget, and nothing shown changes it, so the agreement box is always
	 * enabled there.
	 */
	private boolean flag = true;

	// 判断哪个界面跳转过来的
	private String whichOne;

	// url
	private String urlPath;
	/**
	 * Set only for the register and forget flows; the alter flow leaves it null but also hides the
	 * code button that would use it.
	 */
	private String urlPathTestCode;

	// 设备唯一标识，得到的是一个序列号
	private String imei;

	// 页面跳转
	private Intent intent_register;

	// 分隔线
	private ImageView iv_lineThree;
	private ImageView iv_lineOneOld;

	/**
	 * A new dialog is created for each submission in getSendRegister and dismissed in both
	 * sendRegister callbacks.
	 */
	private ProgressDialog pdRegister;
	/**
	 * Created once in onCreate so that getRegisterData can show it and the login callbacks can
	 * dismiss it.
	 */
	private ProgressDialog pdRegisterLogin;

	// 存放输入信息的变量
	private String registerPhone;
	/**
	 * These fields hold a snapshot of the inputs, taken each time getSendRegister runs.
	 */
	private String registerTestCode;
	private String registerPwd;
	private String registerPwdAgain;
	private String registerInvite;
	private String alterPwdOld;
	private String alterPwdNew;

	/**
	 * Set in getSendRegister before CheckEdit runs, and CheckEdit tests this field for the
	 * agreement rule.
	 */
	private boolean ifChecked;

	// token
	private String parseToken;

	// 解析返回的注册信息
	private GoodsInfoEntity parseReturnRegister;

	/**
	 * initWidget must run before getIntentData, because getIntentData sets the title and
	 * visibility on the views that initWidget looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initWidget();
		getIntentData();
		pdRegisterLogin = ProgressShow.progress(this, "自动登录中...");
		// Adds this screen to KApplication's activity list.
		KApplication.getInstance().addActivity(this);
	}

	/**
	 * 控件初始化
	 */
	private void initWidget() {
		intent_register = new Intent();

		// 设备唯一标识
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Read once here; the value goes into both the code request and the registration entity
		// for the register flow.
		imei = TelephonyMgr.getDeviceId();
		findViewById(R.id.logoImage).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_getTestCode = (Button) findViewById(R.id.btn_getTestCode);
		btn_registerSure = (Button) findViewById(R.id.btn_registerSure);

		// 中间输入框控件
		et_registerPhone = (EditText) findViewById(R.id.et_registerPhone);
		et_registerTestCode = (EditText) findViewById(R.id.et_registerTestCode);
		et_registerPwd = (EditText) findViewById(R.id.et_registerPwd);
		et_registerPwdAgain = (EditText) findViewById(R.id.et_registerPwdAgain);
		et_registerInvite = (EditText) findViewById(R.id.et_registerInvite);

		cb_registerAgree = (CheckBox) findViewById(R.id.cb_registerAgree);
		tv_registerProvision = (TextView) findViewById(R.id.tv_registerProvision);

		// 分隔线控件
		iv_lineThree = (ImageView) findViewById(R.id.iv_lineThree);

		// 布局选择控件
		rl_register = (RelativeLayout) findViewById(R.id.rl_register);
		rl_alterPwd = (RelativeLayout) findViewById(R.id.rl_alterPwd);

		et_registerOldPwd = (EditText) findViewById(R.id.et_registerOldPwd);
		et_registerPwdAgainNew = (EditText) findViewById(R.id.et_registerPwdAgainNew);
		et_registerSurePwdAlter = (EditText) findViewById(R.id.et_registerSurePwdAlter);

		iv_lineOneOld = (ImageView) findViewById(R.id.iv_lineOneOld);

		// 控件监听事件
		btn_getTestCode.setOnClickListener(this);
		btn_registerSure.setOnClickListener(this);
		tv_registerProvision.setOnClickListener(this);

		// Because flag starts true, this branch always runs as shown.
		if (flag) {
			cb_registerAgree.setEnabled(true);
		}

	}

	/**
	 * 获取完验证码后开始倒计时，防止重复发送请求
	 */
	private void initCountDown() {
		// The timer is passed the code button and starts only after the server has accepted a code
		// request.
		TimeCountDownUtil timeCountDown = new TimeCountDownUtil(89999, 1000,
				btn_getTestCode);
		timeCountDown.start();
	}

	/**
	 * 注册 获取验证码
	 */
	private void getTestCode(final String name, final String jsonString,
			final String url) {
		// The parameter name depends on the flow: "info" carries the encrypted JSON entity for
		// register, and "uname" carries only the encrypted phone number for forget.
		AsyncHttpClient as = new AsyncHttpClient();
		RequestParams paramsTestCode = new RequestParams();
		paramsTestCode.put(name, jsonString);
		as.post(url, paramsTestCode, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// An empty body is ignored, so the user sees no message and no countdown.
				String responseTestCode = new String(responseBody);
				if (responseTestCode != null && !"".equals(responseTestCode)) {
					RegisterEntity parseTestCode = ParseDataUtil
							.parseRegister(responseTestCode);
					// Only code 200 counts as success; any other code shows the server's
					// error_code text as a toast.
					if (parseTestCode.getCode() == 200) {
						initCountDown();

						// onClick later passes parseToken to getSendRegister for the register and
						// forget flows, so a code must be requested before confirming for the
						// token to be set.
						parseToken = parseTestCode.getToken();

						MyUtil.saveUserInfo(RegisterActivity.this
								.getApplicationContext(), parseToken);

					} else {
						Toast.makeText(RegisterActivity.this, parseTestCode
								.getError_code(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network or HTTP failure only shows the fixed intent_fail string; the button
				// stays usable because no countdown started.
				MyUtil.showToastInt(RegisterActivity.this, R.string.intent_fail);
			}
		});

	}

	/**
	 * 提交注册、重置密码或修改密码
	 */
	private void getSendRegister(String token, String url) {
		// All inputs are read whatever the flow, including those in fields the current flow has
		// hidden.
		registerPhone = et_registerPhone.getText().toString();
		registerTestCode = et_registerTestCode.getText().toString();
		registerPwd = et_registerPwd.getText().toString();
		registerPwdAgain = et_registerPwdAgain.getText().toString();
		registerInvite = et_registerInvite.getText().toString();

		ifChecked = cb_registerAgree.isChecked();

		alterPwdOld = et_registerOldPwd.getText().toString();
		alterPwdNew = et_registerPwdAgainNew.getText().toString();

		// 根据用户选择的哪个来判断注册项目
		if (whichOne.equals("register")) {
			// Registration must pass two checks in turn: CheckEdit for empty fields, then
			// ifTextRegister for lengths and format. Each shows a toast at the first failure and
			// returns false.
			boolean ifSendData = CheckEdit(registerPhone, registerTestCode,
					registerPwd, registerPwdAgain, registerInvite, ifChecked);
			if (ifSendData) {
				if (ifTextRegister()) {
					// The literal "1" and "100" are passed to the eight-argument constructor as
					// they are.
					RegisterEntity registerEntity = new RegisterEntity(
							registerPhone, imei, token, registerTestCode,
							registerPwd, "1", registerInvite, "100");

					// The dialog is shown before posting and is dismissed only by sendRegister's
					// callbacks.
					pdRegister = ProgressShow.progress(this, "正在注册...");
					pdRegister.show();

					String jsonString = MyUtil.createJsonString(registerEntity);
					try {
						// The encrypted JSON is posted to urlPath, the endpoint getIntentData
						// chose for the flow.
						sendRegister(MyUtil.aes(jsonString), url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (whichOne.equals("forget")) {
			if (ifTextForget()) {
				// If no code request has succeeded, parseToken is still null, so "0" is sent in
				// its place.
				if (token == null) {
					token = "0";
				}
				// 实例化别的参数不需要的填空字符串
				RegisterEntity registerEntity = new RegisterEntity(registerPwd,
						token, registerTestCode, registerPhone, "", "");
				pdRegister = ProgressShow.progress(this, "正在重置密码...");
				pdRegister.show();

				String jsonString = MyUtil.createJsonString(registerEntity);
				try {
					sendRegister(MyUtil.aes(jsonString), url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (whichOne.equals("alter")) {
			if (ifTextRightAlter()) {
				// Equal old and new passwords are rejected here, before any request, after
				// ifTextRightAlter has passed. The comparison uses the untrimmed texts.
				if (alterPwdOld.equals(alterPwdNew)) {
					MyUtil.showToast(this, "新密码与旧密码不能一样");
				} else {
					// 读取保存的手机号
					SharedPreferences sp = this.getSharedPreferences(
							"wlpUserId", MODE_PRIVATE);
					// The phone comes from the wlpUserId preferences under the key "phone" and is
					// null if nothing was stored there.
					String phone = sp.getString("phone", null);
					RegisterEntity registerEntity = new RegisterEntity("",
							token, "", phone, alterPwdOld, alterPwdNew);
					pdRegister = ProgressShow.progress(this, "正在修改密码...");
					pdRegister.show();

					String jsonString = MyUtil.createJsonString(registerEntity);
					try {
						sendRegister(MyUtil.aes(jsonString), url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 发送注册信息
	 * 
	 * @param jsonString
	 */
	private void sendRegister(String jsonString, String urlPath) {
		AsyncHttpClient as = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("info", jsonString);
		as.post(urlPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The progress dialog is dismissed first so that it closes on any success
				// response, even one with an empty body.
				pdRegister.dismiss();
				String returnRegister = new String(responseBody);
				if (returnRegister != null && !"".equals(returnRegister)) {
					// 解析返回的注册信息
					parseReturnRegister = ParseDataUtil
							.parseGoods(returnRegister);
					// On 200, each flow shows the server text and then goes its own way: register
					// logs in automatically, forget opens LoginActivity and closes this screen,
					// alter only closes. A non-200 code shows the same error_code field as the
					// message and keeps the screen open.
					if (parseReturnRegister.getCode() == 200) {
						if (whichOne.equals("register")) {
							// The auto-login reads the phone and password from the edit fields
							// again, so they must not be cleared before this point.
							Toast.makeText(RegisterActivity.this,
									parseReturnRegister.getError_code(),
									Toast.LENGTH_SHORT).show();
							// 注册完成后实现自动登陆
							getRegisterData(
									et_registerPhone.getText().toString(),
									et_registerPwd.getText().toString());
						} else if (whichOne.equals("forget")) {
							// Password reset sends the user to the login screen and finishes, so
							// Back does not return to this form.
							Toast.makeText(RegisterActivity.this,
									parseReturnRegister.getError_code(),
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(RegisterActivity.this,
									LoginActivity.class));
							RegisterActivity.this.finish();
						} else if (whichOne.equals("alter")) {
							Toast.makeText(RegisterActivity.this,
									parseReturnRegister.getError_code(),
									Toast.LENGTH_SHORT).show();
							RegisterActivity.this.finish();
						}
					} else {
						Toast.makeText(RegisterActivity.this, parseReturnRegister.getError_code(),
								Toast.LENGTH_SHORT).show();

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The dialog must be dismissed on failure as well, or it would stay on screen.
				pdRegister.dismiss();
				Toast.makeText(RegisterActivity.this, R.string.intent_fail,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 注册完成后实现自动登陆
	 * 
	 * @param uname
	 * @param upwd
	 */
	private void getRegisterData(String uname, String upwd) {
		// Builds the four-argument login entity from the phone, an empty string, "100" and the
		// password, then serialises and encrypts it like the other requests.
		RegisterEntity loginEntity = new RegisterEntity(uname, "", "100", upwd);
		String jsonRegister = MyUtil.createJsonString(loginEntity);

		try {
			// The dialog is shown before posting and dismissed in both callbacks of ziDongLogin.
			pdRegisterLogin.show();
			ziDongLogin(MyUtil.aes(jsonRegister));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 自动登陆操作
	 * 
	 * @param jsonString
	 */
	private void ziDongLogin(String jsonString) {
		// 网络连接类
		AsyncHttpClient ziDongLoginHttp = new AsyncHttpClient();
		RequestParams ziDongLoginParam = new RequestParams();
		ziDongLoginParam.put("info", jsonString);
		// Login always goes to Config.ACTION_LOGIN, whichever endpoint was used for registration.
		ziDongLoginHttp.post(Config.ACTION_LOGIN, ziDongLoginParam,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						pdRegisterLogin.dismiss();
						String returnZiDongLogin = new String(responseBody);
						if (returnZiDongLogin != null
								&& !"".equals(returnZiDongLogin)) {
							RegisterEntity parseZiDong = ParseDataUtil
									.parseRegister(returnZiDongLogin);
							// 200 saves user id, token and phone (with two empty strings and 0L)
							// and opens MainActivity. 402 shows the server message and opens
							// LoginActivity. Any other code shows a generic message and opens
							// LoginActivity. Each of these branches finishes this screen.
							if (parseZiDong.getCode() == 200) {
								// 保存用户信息
								MyUtil.saveUserInfo(RegisterActivity.this,
										parseZiDong.getUser_id(),
										parseZiDong.getToken(),
										et_registerPhone.getText().toString(),
										"", "", 0L);

								startActivity(new Intent(RegisterActivity.this,
										MainActivity.class));
								RegisterActivity.this.finish();
							} else if (parseZiDong.getCode() == 402) {
								MyUtil.showToast(RegisterActivity.this,
										parseZiDong.getError_code());
								startActivity(new Intent(RegisterActivity.this,
										LoginActivity.class));
								RegisterActivity.this.finish();
							} else {
								Toast.makeText(RegisterActivity.this,
										"自动登录失败，请重新登录...", Toast.LENGTH_SHORT)
										.show();
								startActivity(new Intent(RegisterActivity.this,
										LoginActivity.class));
								RegisterActivity.this.finish();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the dialog closes but no message is shown and the user stays
						// on this screen.
						pdRegisterLogin.dismiss();
					}
				});
	}

	/**
	 * 检测编辑是否为空
	 */
	private boolean CheckEdit(String registerPhone, String registerTestCode,
			String registerPwd, String registerPwdAgain,
			String registerInvite, boolean ifCheck) {
		// The checks run in order: phone, code, password, confirmation, invite code, agreement.
		// Values are trimmed, so a field of only spaces counts as empty.
		boolean valid = false;
		if ("".equals(registerPhone.trim())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(registerTestCode.trim())) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(registerPwd.trim())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(registerPwdAgain.trim())) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(registerInvite.trim())) {
			Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!ifChecked) {
			Toast.makeText(this, "请接受《物流派服务条款》", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 判断注册数据是否符合标准
	 */
	private boolean ifTextRegister() {
		// Lengths here are untrimmed. Example: phone "1380013800" has 10 characters and fails the
		// first test; password "abc12" has 5 characters and fails the second. The invite code must
		// be 3 to 13 characters inclusive, and the code exactly 6.
		boolean valid = false;
		if (et_registerPhone.getText().toString().length() != 11) {
			Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
		} else if (!(et_registerPwd.getText().toString().length() >= 6
				&& et_registerPwd.getText().toString().length() <= 18)) {
			Toast.makeText(this, "请输入6-18位数字和字母的组合密码",
					Toast.LENGTH_SHORT).show();
		} else if (MyUtil.testPwd(et_registerPwd.getText().toString())) {
			Toast.makeText(this, "密码不能带有特殊字符", Toast.LENGTH_SHORT).show();
		} else if (!et_registerPwd.getText().toString()
				.equals(et_registerPwdAgain.getText().toString())) {
			Toast.makeText(this, "两次密码输入不一致，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else if (!(et_registerInvite.getText().toString().length() >= 3 && et_registerInvite
				.getText().toString().length() <= 13)) {
			Toast.makeText(this, "请输入3~13位邀请码", Toast.LENGTH_SHORT).show();
		} else if (et_registerTestCode.getText().toString().length() != 6) {
			Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * 忘记密码输入框的验证
	 * 
	 * @return
	 */
	private boolean ifTextForget() {
		// Same order and limits as ifTextRegister, without the invite-code check, because the
		// forget flow hides that field.
		boolean valid = false;
		if (et_registerPhone.getText().toString().length() != 11) {
			Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
		} else if (!(et_registerPwd.getText().toString().length() >= 6 && et_registerPwd
				.getText().toString().length() <= 18)) {
			Toast.makeText(this, "请输入6-18位数字和字母的组合密码",
					Toast.LENGTH_SHORT).show();
		} else if (MyUtil.testPwd(et_registerPwd.getText().toString())) {
			Toast.makeText(this, "密码不能带有特殊字符", Toast.LENGTH_SHORT).show();
		} else if (!et_registerPwd.getText().toString()
				.equals(et_registerPwdAgain.getText().toString())) {
			Toast.makeText(this, "两次密码输入不一致，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else if (et_registerTestCode.getText().toString().length() != 6) {
			Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * 修改密码，判断数据是否符合条件
	 */
	private boolean ifTextRightAlter() {
		// Unlike the other validators, every value is trimmed before testing. For example, "
		// abc123  " trims to 6 characters and passes the length test, but getSendRegister still
		// sends the untrimmed text.
		boolean valid = false;
		// A false result from StringUtil.stringNull for the trimmed old password counts as empty.
		if (!StringUtil.stringNull(et_registerOldPwd.getText().toString()
				.trim())) {
			Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!(et_registerPwdAgainNew.getText().toString().trim()
				.length() >= 6)) {
			Toast.makeText(this, "新密码不能小于6位", Toast.LENGTH_SHORT).show();
		} else if (!(et_registerPwdAgainNew.getText().toString().trim()
				.length() <= 18)) {
			Toast.makeText(this, "新密码不能大于18位", Toast.LENGTH_SHORT).show();
		} else if (!et_registerPwdAgainNew.getText().toString().trim()
				.equals(et_registerSurePwdAlter.getText().toString().trim())) {
			Toast.makeText(this, "两次密码输入不一致，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else if (MyUtil.testPwd(et_registerPwdAgainNew.getText().toString()
				.trim())) {
			Toast.makeText(this, "密码不能有特殊符号", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		// A code is requested only for an 11-character, non-empty phone number; anything else
		// shows one combined error toast.
		case R.id.btn_getTestCode:
			// 获取验证码按钮
			if (et_registerPhone.getText().toString() != null
					&& !"".equals(et_registerPhone.getText().toString())
					&& et_registerPhone.getText().toString().length() == 11) {
				// The alter flow has no branch here; its code button is hidden in getIntentData.
				if (whichOne.equals("register")) {
					// Four-argument entity: phone, device id and two empty strings.
					RegisterEntity loginEntity = new RegisterEntity(
							et_registerPhone.getText().toString(), imei, "", "");
					String s = MyUtil.createJsonString(loginEntity);

					try {
						getTestCode("info", MyUtil.aes(s), urlPathTestCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (whichOne.equals("forget")) {
					try {
						getTestCode("uname", MyUtil.aes(et_registerPhone
								.getText().toString()), urlPathTestCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				Toast.makeText(this, "手机号输入错误，请重新输入", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Password change uses the token stored for the logged-in user, while register and reset
		// use parseToken from the latest successful code request.
		case R.id.btn_registerSure:
			// 确定按钮
			if (whichOne.equals("alter")) {
				// 获取token
				String token = MyUtil.getSharedUserInfo(this).getToken();
				getSendRegister(token, urlPath);
			} else {
				getSendRegister(parseToken, urlPath);
			}
			break;
		// Opens WLPWebView, with the Config.WEBVIEW_TAG_MIANZE tag passed under
		// Config.KEY_WEBVIEW.
		case R.id.tv_registerProvision:
			// 注册查看服务条款
			intent_register.setClass(RegisterActivity.this, WLPWebView.class);
			intent_register.putExtra(Config.KEY_WEBVIEW,
					Config.WEBVIEW_TAG_MIANZE);
			RegisterActivity.this.startActivity(intent_register);
			break;
		default:
			break;
		}
	}

	/**
	 * 从其他activity页面跳转过来的，获取数据
	 */
	private void getIntentData() {
		// The launching intent is expected to carry whichOne as "register", "forget" or "alter";
		// any other value sets no URLs and changes no views.
		whichOne = getIntent().getStringExtra("whichOne");
		if (whichOne.equals("register")) {
			tv_title.setText(R.string.register_title);
			urlPath = Config.ACTION_REGISTER;
			urlPathTestCode = Config.ACTION_TESTCODE;

			rl_alterPwd.setVisibility(View.GONE);
			rl_register.setVisibility(View.VISIBLE);
		} else if (whichOne.equals("forget")) {
			tv_title.setText(R.string.forget_pwd_title);
			// Password reset reuses the registration layout and hides the invite code, agreement,
			// terms link and old-password field.
			urlPath = Config.ACTION_FORGET_PWD;
			urlPathTestCode = Config.ACTION_TESTCODE_FORGET;

			// 隐藏不需要的控件
			et_registerInvite.setVisibility(View.GONE);
			iv_lineThree.setVisibility(View.GONE);

			cb_registerAgree.setVisibility(View.GONE);
			tv_registerProvision.setVisibility(View.GONE);

			et_registerOldPwd.setVisibility(View.GONE);
			iv_lineOneOld.setVisibility(View.GONE);
		} else if (whichOne.equals("alter")) {
			tv_title.setText(R.string.register_alter_pwd);
			// Password change sets no code URL and swaps the registration layout for rl_alterPwd,
			// hiding the phone and code inputs.
			urlPath = Config.ACTION_ALTER_PWD;

			et_registerTestCode.setVisibility(View.GONE);
			btn_getTestCode.setVisibility(View.GONE);

			cb_registerAgree.setVisibility(View.GONE);
			tv_registerProvision.setVisibility(View.GONE);

			// 设置中，修改密码页面需要使用的
			rl_register.setVisibility(View.GONE);
			et_registerPhone.setVisibility(View.GONE);

			rl_alterPwd.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume to MobclickAgent; it is paired with the onPause call below so that each
		// visible period is reported as a session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
