/*
 * Static helpers shared across the app. They store and read user, approval, settings and
 * chosen-picture data in four preferences files. They also encode request payloads as Gson JSON
 * encrypted with AES, map server codes to display labels, validate form input, and start dialogs,
 * sharing, dialing and exit. SP_USER is the same "wlpUserId" file that LocationService reads for
 * its interval, and getSharedUserInfo is how other code detects a login (a non-empty token and a
 * non-zero id).
 */
package cn.com.syvovik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.com.lorrono.Base64;
import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.ac.ApproveInfoActivity;
import cn.com.syvovik.bean.PersonalApproveEntity;
import cn.com.syvovik.bean.RegisterEntity;

import com.google.gson.Gson;

/**
 * 公共工具类
 */
public class MyUtil {

	// 用户信息
	private static final String SP_USER = "wlpUserId";
	// 个人认证信息
	private static final String SP_PERSONAL = "personalInfo";
	// 设置信息
	private static final String SP_SET = "setInfo";
	// 选择的认证图片
	private static final String SP_PIC = "whichPic";

	/**
	 * 对象转为json字符串
	 */
	public static String createJsonString(Object value) {
		// A new Gson each call; it serialises the object's fields by reflection.
		return new Gson().toJson(value);
	}

	/**
	 * AES加密后Base64编码
	 */
	public static String aes(String str) throws Exception {
		// The key is the UTF-8 bytes of Config.KEY_PASSWORD_AES; AES accepts only 16, 24 or 32 key
		// bytes, otherwise init throws. The bare "AES" transformation uses the provider's default
		// mode and padding.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
				Config.KEY_PASSWORD_AES.getBytes("UTF-8"), "AES"));
		// The ciphertext is Base64-encoded so it can travel as a form string. Any failure is
		// thrown to the caller, as in LocationService.sendLocation.
		return Base64.encode(cipher.doFinal(str.getBytes("UTF-8")));
	}

	/**
	 * 保存用户信息
	 */
	public static void saveUserInfo(Context context, int user_id, String token,
			String phone, String pswd, String uname,
			long refresh_location_interval) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE).edit();
		// The key spelled "user_Id" must match the one getSharedUserInfo reads.
		editor.putInt("user_Id", user_id);
		editor.putString("token", token);
		editor.putString("phone", phone);
		editor.putString("pswd", pswd);
		editor.putString("uname", uname);
		// LocationService reads this only in onCreate, so a new value applies from the next
		// service start.
		editor.putLong("refresh_location_interval", refresh_location_interval);
		editor.commit();
	}

	/**
	 * 只保存token
	 */
	public static void saveUserInfo(Context context, String token) {
		// Overwrites only the token; the other stored user fields are kept.
		context.getSharedPreferences(SP_USER, Context.MODE_PRIVATE).edit()
				.putString("token", token).commit();
	}

	/**
	 * 读取用户信息：uname为登录手机号
	 */
	public static RegisterEntity getSharedUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		RegisterEntity entity = new RegisterEntity();
		// Defaults of 0 and "" mean nobody is logged in; AccountTest waits for a non-empty token.
		entity.setUser_id(sp.getInt("user_Id", 0));
		entity.setToken(sp.getString("token", ""));
		// uname is filled from the stored "phone" value; the value saved under "uname" is not read
		// here.
		entity.setUname(sp.getString("phone", ""));
		entity.setPswd(sp.getString("pswd", ""));
		return entity;
	}

	/**
	 * 保存个人认证信息
	 */
	public static void savePersonalInfo(Context context, String phone,
			String status_code, String driver_num) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SP_PERSONAL, Context.MODE_PRIVATE).edit();
		editor.putString("phone", phone);
		editor.putString("status_code", status_code);
		editor.putString("driver_num", driver_num);
		editor.commit();
	}

	/**
	 * 保存认证状态
	 */
	public static void saveApproveState(Context context, String status_code) {
		// Changes only status_code, leaving phone and driver_num as they were.
		context.getSharedPreferences(SP_PERSONAL, Context.MODE_PRIVATE).edit()
				.putString("status_code", status_code).commit();
	}

	/**
	 * 读取个人认证信息，状态码不为null
	 */
	public static PersonalApproveEntity getSharedPersonalInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_PERSONAL,
				Context.MODE_PRIVATE);
		PersonalApproveEntity entity = new PersonalApproveEntity();
		// The "" default falls into the not-yet-approved branch of showDialog.
		entity.setStatus_code(sp.getString("status_code", ""));
		entity.setPhone(sp.getString("phone", ""));
		entity.setDriver_num(sp.getString("driver_num", ""));
		return entity;
	}

	/**
	 * 保存设置状态
	 */
	public static void saveSetEntity(Context context, int sms_status,
			int information_status, int voice_status) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_SET,
				Context.MODE_PRIVATE).edit();
		editor.putInt("sms_status", sms_status);
		editor.putInt("information_status", information_status);
		editor.putInt("voice_status", voice_status);
		editor.commit();
	}

	/**
	 * 保存选择的是哪张认证图片
	 */
	public static void saveWhichPic(Context context, String which) {
		// One key shared by all pictures: each save replaces the previous choice, and the getter
		// returns "" when nothing is stored.
		context.getSharedPreferences(SP_PIC, Context.MODE_PRIVATE).edit()
				.putString("which", which).commit();
	}

	public static String getSharedWhichPic(Context context) {
		return context.getSharedPreferences(SP_PIC, Context.MODE_PRIVATE)
				.getString("which", "");
	}

	/**
	 * 车辆类型，与认证界面车型列表顺序一致（位置+1）
	 */
	public static HashMap<String, String> initTruckType() {
		// Keys are the 1-based list position as a string: "1" gives "敞车" and "14" gives "高底盘".
		// Reordering this array changes which label each stored number shows.
		String[] types = { "敞车", "高护栏", "厢式货车", "低底盘", "平板车", "保温车", "冷藏车",
				"特种车", "面包车", "轿车专用", "集装箱", "危险车", "半挂", "高底盘" };
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < types.length; i++) {
			map.put((i + 1) + "", types[i]);
		}
		return map;
	}

	/**
	 * 货物类型
	 */
	public static HashMap<String, String> initGoodsType() {
		// Same scheme as the truck types: "1" gives "普通货物" and "12" gives "其他".
		String[] types = { "普通货物", "重货", "泡货", "设备", "建材", "食品", "蔬菜水果",
				"农副产品", "家具家电", "化工产品", "危险品", "其他" };
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < types.length; i++) {
			map.put((i + 1) + "", types[i]);
		}
		return map;
	}

	/**
	 * 货主认证
	 */
	public static HashMap<String, String> initApprove() {
		// A plain map: any key other than "0" or "1" gets null from get.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("0", "未认证");
		map.put("1", "已认证");
		return map;
	}

	/**
	 * 司机认证状态，其他状态为未认证
	 */
	public static HashMap<String, String> initIfApprove() {
		HashMap<String, String> map = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				// Only get is overridden: an unknown key such as "3", or null, gives "未认证".
				// Iteration and size still see just the three entries.
				return containsKey(key) ? super.get(key) : "未认证";
			}
		};
		map.put("0", "审核中");
		map.put("1", "审核未通过");
		map.put("2", "已认证");
		return map;
	}

	/**
	 * 天气编号对应的图标
	 */
	public static HashMap<String, Integer> initWeatherData() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		// Keys are two-digit strings "00" to "53", so callers must pass "07", not "7". Example: 7
		// becomes "07" and maps to rain, while 35 matches no group, gets no entry, and so returns
		// null.
		for (int i = 0; i <= 53; i++) {
			int pic;
			if (i == 0)
				pic = R.drawable.weather_sun;// 晴
			else if (i == 1)
				pic = R.drawable.weather_cloud;// 多云
			else if (i == 2)
				pic = R.drawable.weather_overcast;// 阴
			else if ((i >= 3 && i <= 12) || i == 19 || (i >= 21 && i <= 25))
				pic = R.drawable.weather_rain;// 雨
			else if ((i >= 13 && i <= 17) || (i >= 26 && i <= 28))
				pic = R.drawable.weather_snow;// 雪
			else if (i == 18 || i == 20 || (i >= 29 && i <= 31) || i == 53)
				pic = R.drawable.weather_fog;// 雾、沙尘、霾
			else
				continue;
			map.put(String.format("%02d", i), pic);
		}
		return map;
	}

	/**
	 * 密码含有字母和数字以外的字符时返回true
	 */
	public static boolean testPwd(String pwd) {
		// The empty string matches the star, so it returns false; "abc_1" returns true.
		return !pwd.matches("[a-zA-Z0-9]*");
	}

	/**
	 * 只有汉字
	 */
	public static boolean testChinese(String str) {
		// Requires at least one character, all in U+4E00 to U+9FA5; "" and any digit or
		// punctuation fail.
		return str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * 至少含有一个汉字
	 */
	public static boolean containsChinese(String str) {
		// find() succeeds if at least one such character appears anywhere in the string.
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
	}

	/**
	 * 车牌省份简称后的六位
	 */
	public static boolean testCarNumber(String str) {
		// Exactly six characters, the first a letter: "A12345" passes and "112345" fails.
		return str.matches("[a-zA-Z][a-zA-Z0-9]{5}");
	}

	/**
	 * 身份证号：18位带校验位，或15位
	 */
	public static boolean testIdentityCard(String id) {
		// A 15-digit number is accepted without any check-digit test.
		if (id.matches("\\d{15}"))
			return true;
		if (!id.matches("\\d{17}[0-9Xx]"))
			return false;
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight and the products are summed;
			// sum % 11 indexes the check string. Example: seventeen zeros give sum 0, so the check
			// is '1'; a leading 1 then sixteen zeros gives 7, so the check is '5'.
			sum += (id.charAt(i) - '0') * weight[i];
		}
		// Upper-casing lets a lowercase x pass as X.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastInt(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 说明认证状态，审核中以外可以去认证
	 */
	public static void showDialog(final Context context, final String status_code) {
		// context must be an Activity for the dialog to show, and status_code must not be null.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		if (status_code.equals("0")) {
			builder.setMessage("您的认证资料正在审核中，审核通过后才能使用此功能");
			builder.setPositiveButton("确定", null);
		} else {
			// Any status other than "0" (failed, never submitted, or unknown) offers the way to
			// the approval screen.
			if (status_code.equals("1")) {
				builder.setMessage("您的认证未通过，请重新提交认证资料");
			} else {
				builder.setMessage("您还没有认证，认证通过后才能使用此功能");
			}
			builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, ApproveInfoActivity.class);
					// Passes the current status on so the approval screen knows which case it is
					// in.
					intent.putExtra("stateCode", status_code);
					context.startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", null);
		}
		builder.show();
	}

	/**
	 * 系统分享
	 */
	public static void showShare(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// createChooser shows the picker every time instead of reusing a default app.
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * 拨打电话
	 */
	public static void tel_Phone(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in; the call itself is left to
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// "" when the package is not found.
			return "";
		}
	}

	/**
	 * 退出程序
	 */
	public static void exitApp(Context context) {
		// context is not used: this finishes every activity registered with KApplication.
		KApplication.getInstance().exit();
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		// An empty array gives null; decodeByteArray also returns null for data it cannot decode;
		// a null array throws.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		return null;
	}

	public static InputStream Bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 drops any transparency; the whole image is kept in memory as bytes.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
