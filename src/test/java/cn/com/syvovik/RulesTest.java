/*
 * Checks the rules the screens rely on: MyUtil's input validators, code tables that map codes to
 * labels and drawables, the AES encryption applied to request bodies, and province and city
 * lookups in the bundled database.
 */
package cn.com.syvovik;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import cn.com.syvovik.ac.ApproveInfoActivity;
import cn.com.syvovik.bean.Province;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.util.DButil;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ReadAssets;

/** The rules the jobs rest on: input checks, code tables, the request cipher, the city database. */
public class RulesTest extends AppTest {

	@Test
	public void inputChecks() {
		assertFalse(MyUtil.testPwd("abc123"));
		assertTrue(MyUtil.testPwd("abc_123"));
		assertTrue(MyUtil.testChinese("张师傅"));
		assertFalse(MyUtil.testChinese("张3"));
		assertTrue(MyUtil.containsChinese("GPS不准"));
		assertFalse(MyUtil.containsChinese("abcdef"));
		// Six characters pass, five fail, and five plus a hyphen also fail.
		assertTrue(MyUtil.testCarNumber("A12345"));
		assertFalse(MyUtil.testCarNumber("A1234"));
		assertFalse(MyUtil.testCarNumber("A1234-"));
		// The first and third ID numbers differ only in the last digit, and only one passes. A
		// lowercase x last character passes, and 15 digits pass while 14 fail.
		assertTrue(MyUtil.testIdentityCard("440308199901011234"));
		assertTrue(MyUtil.testIdentityCard("11010519491231002x"));
		assertFalse(MyUtil.testIdentityCard("440308199901011235"));
		assertTrue(MyUtil.testIdentityCard("440308990101123"));
		assertFalse(MyUtil.testIdentityCard("44030899010112"));
	}

	@Test
	public void codeTables() throws Exception {
		// The activity is built with new and gets no lifecycle, so strTruckType must already be
		// set by its field initializer.
		Field f = ApproveInfoActivity.class.getDeclaredField("strTruckType");
		f.setAccessible(true);
		String[] shown = (String[]) f.get(new ApproveInfoActivity());
		Map<String, String> types = MyUtil.initTruckType();
		assertEquals(shown.length, types.size());
		// Codes are 1-based strings: shown[0] pairs with "1", shown[1] with "2", and so on.
		for (int i = 0; i < shown.length; i++) assertEquals(shown[i], types.get((i + 1) + ""));
		Map<String, String> approve = MyUtil.initIfApprove();
		assertEquals("审核中", approve.get("0"));
		assertEquals("审核未通过", approve.get("1"));
		assertEquals("已认证", approve.get("2"));
		assertEquals("未认证", approve.get("3"));
		// The empty code also maps to 未认证.
		assertEquals("未认证", approve.get(""));
		Map<String, Integer> weather = MyUtil.initWeatherData();
		// Keys are two-digit strings, so 8 is looked up as "08". Every key from 00 to 31 must be
		// present, and key 53 is checked separately.
		for (int i = 0; i <= 31; i++) assertNotNull(weather.get(String.format("%02d", i)));
		assertEquals(R.drawable.weather_sun, (int) weather.get("00"));
		assertEquals(R.drawable.weather_rain, (int) weather.get("08"));
		assertEquals(R.drawable.weather_snow, (int) weather.get("15"));
		assertEquals(R.drawable.weather_fog, (int) weather.get("53"));
	}

	@Test
	public void aesDecryptsBackWithTheKey() throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// AES accepts only keys of 16, 24 or 32 bytes, so init throws if Config.KEY_PASSWORD_AES
		// has another UTF-8 length.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Config.KEY_PASSWORD_AES.getBytes(UTF_8), "AES"));
		String json = MyUtil.createJsonString(new RegisterEntity(DRIVER, "", "100", PASSWORD));
		// 16, 32 and 48 bytes of cipher text: two, one and no padding characters
		for (String s : new String[] { "{}", "{\"uname\":\"张师傅\"}", "{\"uname\":\"13800138000\",\"pswd\":\"a\"}", json }) {
			String enc = MyUtil.aes(s);
			// PKCS5 pads "{}" from 2 bytes to one 16-byte block, which Base64 encodes as 24
			// characters, a multiple of 4.
			assertEquals(0, enc.length() % 4);
			assertEquals(s, new String(cipher.doFinal(Base64.getDecoder().decode(enc)), UTF_8));
		}
	}

	private static SQLiteDatabase db() {
		// Opens a new database handle on each call; the tests do not close them.
		return new ReadAssets().openDatabase(app());
	}

	@Test
	public void cityDatabase() {
		List<Province> provinces = DButil.findAll(db());
		assertEquals(31, provinces.size());
		assertEquals("北京市", provinces.get(0).getName());
		// 510000 is a province code. Every city returned shares its prefix 51, and the first is
		// 510100.
		List<Province> cities = DButil.findAllByCode(db(), "510000");
		assertEquals("510100", cities.get(0).getId());
		for (Province c : cities) assertTrue(c.getId().startsWith("51"));
		assertEquals("深圳市", DButil.findCityNameByCityCode(db(), "440300"));
		// An unknown city code gives the empty string, not null.
		assertEquals("", DButil.findCityNameByCityCode(db(), "999999"));
	}
}
