/*
 * Drives the account screens through AppTest's helpers, which open activities, type into fields,
 * click, and check toasts and started activities. SMS verification codes are read from Backend.
 * Together the tests check that a login is saved without the password, that registration logs the
 * user in, and that a reset or changed password works for the next login.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import backend.Backend;
import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.ac.RegisterActivity;
import cn.com.syvovik.ac.SetActivity;
import cn.com.syvovik.util.MyUtil;

/** Jobs 2-5: login, register, forgotten password, change of password. */
public class AccountTest extends AppTest {

	private static void loginWith(String phone, String pwd) {
		// Each call opens a fresh login screen, so earlier input does not carry over.
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.et_loginPhone, phone);
		type(a, R.id.et_loginPwd, pwd);
		click(a, R.id.btn_login);
	}

	private static RegisterActivity screen(String whichOne) {
		// The "whichOne" extra sets the screen's mode: "register", "forget" or "alter".
		return open(RegisterActivity.class, new Intent(app(), RegisterActivity.class).putExtra("whichOne", whichOne));
	}

	private static void getCode(RegisterActivity a, String phone, String pwd) {
		type(a, R.id.et_registerPhone, phone);
		click(a, R.id.btn_getTestCode);
		// The saved token marks the code request as finished; only then is the code Backend issued
		// for this phone typed in.
		idleUntil(() -> !MyUtil.getSharedUserInfo(app()).getToken().isEmpty());
		type(a, R.id.et_registerTestCode, Backend.smsCode(phone));
		type(a, R.id.et_registerPwd, pwd);
		type(a, R.id.et_registerPwdAgain, pwd);
	}

	@Test
	public void loginSavesUserAndOpensMain() {
		// An empty password must be rejected before any request is sent.
		loginWith(DRIVER, "");
		toastIs("请填写手机号或密码");
		loginWith(DRIVER, "wrong1");
		toastIs("密码错误");
		loginWith(DRIVER, PASSWORD);
		startedIs(MainActivity.class);
		assertTrue(MyUtil.getSharedUserInfo(app()).getUser_id() != 0);
		LoginActivity again = open(LoginActivity.class);
		// The phone is pre-filled on the next visit, but the password is not.
		assertEquals(DRIVER, ((TextView) again.findViewById(R.id.et_loginPhone)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.et_loginPwd)).getText().toString());
		// The password is never persisted in the user preferences.
		assertEquals("", MyUtil.getSharedUserInfo(app()).getPswd());
	}

	@Test
	public void registerThenAutoLogin() {
		RegisterActivity a = screen("register");
		getCode(a, "13700137000", "pass12");
		type(a, R.id.et_registerInvite, "wlp2015");
		((CheckBox) a.findViewById(R.id.cb_registerAgree)).setChecked(true);
		click(a, R.id.btn_registerSure);
		startedIs(MainActivity.class);
		// getSharedUserInfo fills uname from the stored phone, so it equals the number registered.
		assertEquals("13700137000", MyUtil.getSharedUserInfo(app()).getUname());
		assertEquals("", MyUtil.getSharedUserInfo(app()).getPswd());
		assertTrue(MyUtil.getSharedUserInfo(app()).getUser_id() != 0);
	}

	@Test
	public void forgotPasswordResetsIt() {
		RegisterActivity a = screen("forget");
		getCode(a, DRIVER, "new456");
		click(a, R.id.btn_registerSure);
		toastIs("密码重置成功，请登录");
		startedIs(LoginActivity.class);
		loginWith(DRIVER, "new456");
		startedIs(MainActivity.class);
	}

	@Test
	public void changePasswordChecksOldOne() {
		login(DRIVER);
		// The settings entry starts RegisterActivity in "alter" mode; the test captures that
		// intent and opens it itself.
		click(open(SetActivity.class), R.id.rl_alterPwd);
		Intent alter = nextStarted();
		assertEquals("alter", alter.getStringExtra("whichOne"));
		RegisterActivity a = open(RegisterActivity.class, alter);
		type(a, R.id.et_registerOldPwd, "wrong1");
		type(a, R.id.et_registerPwdAgainNew, "new789");
		type(a, R.id.et_registerSurePwdAlter, "new789");
		click(a, R.id.btn_registerSure);
		toastIs("原密码错误");
		// Only the old password is retyped; the new-password fields keep their earlier entries.
		type(a, R.id.et_registerOldPwd, PASSWORD);
		click(a, R.id.btn_registerSure);
		toastIs("密码修改成功");
		// A successful change closes the screen.
		assertTrue(a.isFinishing());
		loginWith(DRIVER, "new789");
		startedIs(MainActivity.class);
	}
}
