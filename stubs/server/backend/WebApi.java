/*
 * Part of the backend stand-in (see Backend.java): the weather/violation web API the app queries
 * (weather/index, wz/citys, wz/query), the update files under /downloads/, web pages (*.html) and
 * pictures (*.png). Data from seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

class WebApi {

	static void route(Call c) throws IOException {
		String p = c.path;
		if (p.equals("/weather/index")) weather(c);
		else if (p.equals("/wz/citys")) citys(c);
		else if (p.equals("/wz/query")) query(c);
		else if (p.equals("/downloads/update_wlp.html")) update(c);
		else if (p.equals("/downloads/app.apk")) c.send(200, "application/vnd.android.package-archive", apk());
		else if (p.endsWith(".html")) page(c, p.substring(p.lastIndexOf('/') + 1));
		else if (p.endsWith(".png")) c.send(200, "image/png", Backend.picture);
		else c.send(404, "text/plain", new byte[0]);
	}

	private static void reply(Call c, int errorCode, String reason, Object result) throws IOException {
		c.json(Backend.map("resultcode", errorCode == 0 ? "200" : "201", "reason", reason, "result", result, "error_code", errorCode));
	}

	// ---------------------------------------------------------------- weather

	private static JsonObject day(JsonObject d, Calendar cal) {
		JsonObject o = new JsonObject();
		JsonObject id = new JsonObject();
		id.addProperty("fa", Backend.str(d, "fb"));
		id.addProperty("fb", Backend.str(d, "fb"));
		o.addProperty("temperature", Backend.str(d, "temperature"));
		o.addProperty("weather", Backend.str(d, "weather"));
		o.add("weather_id", id);
		o.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(cal.getTime()));
		return o;
	}

	// 今天起的天气；城市名可带“市”
	private static void weather(Call c) throws IOException {
		String city = c.param("cityname").replaceAll("市$", "");
		JsonArray days = Backend.seed.getAsJsonObject("weather").getAsJsonArray(city);
		if (city.isEmpty()) {
			reply(c, 203901, "查询城市不能为空", null);
		} else if (days == null) {
			reply(c, 203902, "查询不到该城市的天气", null);
		} else {
			Calendar cal = Calendar.getInstance();
			JsonObject today = day(days.get(0).getAsJsonObject(), cal);
			today.addProperty("city", city);
			today.addProperty("date_y", new SimpleDateFormat("yyyy年MM月dd日").format(cal.getTime()));
			JsonArray future = new JsonArray();
			for (JsonElement d : days) {
				JsonObject o = day(d.getAsJsonObject(), cal);
				o.addProperty("date", new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
				future.add(o);
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			reply(c, 0, "successed!", Backend.map("today", today, "future", future));
		}
	}

	// ---------------------------------------------------------------- violations

	private static void citys(Call c) throws IOException {
		String province = c.param("province");
		JsonObject p = Backend.seed.getAsJsonObject("wz_provinces").getAsJsonObject(province);
		if (p == null) {
			reply(c, 203601, "错误的省份代码", null);
		} else {
			JsonObject o = p.deepCopy();
			o.addProperty("province_code", province);
			reply(c, 0, "", Backend.map(province, o));
		}
	}

	// 城市要求时核对发动机号/车架号：规则位数为0要全号，否则为后N位
	private static boolean numberOk(JsonObject rule, String need, String digits, String given, JsonObject record, String field) {
		if (!Backend.str(rule, need).equals("1")) return true;
		int n = Integer.parseInt(Backend.str(rule, digits));
		if (record == null) return !given.isEmpty() && (n == 0 || given.length() == n);
		String full = Backend.str(record, field);
		return given.equalsIgnoreCase(n == 0 || n > full.length() ? full : full.substring(full.length() - n));
	}

	private static void query(Call c) throws IOException {
		String city = c.param("city"), hphm = c.param("hphm").toUpperCase();
		JsonObject rule = null;
		String province = null;
		for (Map.Entry<String, JsonElement> p : Backend.seed.getAsJsonObject("wz_provinces").entrySet()) {
			for (JsonElement e : p.getValue().getAsJsonObject().getAsJsonArray("citys")) {
				if (Backend.str(e.getAsJsonObject(), "city_code").equals(city)) {
					rule = e.getAsJsonObject();
					province = p.getKey();
				}
			}
		}
		JsonObject record = Backend.seed.getAsJsonObject("violations").getAsJsonObject(hphm);
		if (rule == null) reply(c, 203603, "错误的城市代码", null);
		else if (hphm.length() < 7) reply(c, 203602, "车牌号错误", null);
		else if (!numberOk(rule, "engine", "engineno", c.param("engineno"), record, "engineno")) reply(c, 203604, "发动机号错误", null);
		else if (!numberOk(rule, "classa", "classno", c.param("classno"), record, "classno")) reply(c, 203605, "车架号错误", null);
		else reply(c, 0, "查询成功", Backend.map("province", province, "city", city, "hphm", hphm,
				"lists", record == null ? new JsonArray() : record.getAsJsonArray("lists")));
	}

	// ---------------------------------------------------------------- downloads, pages

	private static byte[] apk() {
		// This stub fills the download with a repeating byte pattern of the length given in
		// seed.json, not a real Android package, so the client gets a file it cannot install. Only
		// the size is meaningful, and update reports it rounded up to whole KB.
		byte[] apk = new byte[Backend.seed.getAsJsonObject("update").get("apk_bytes").getAsInt()];
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i % 251);
		return apk;
	}

	private static void update(Call c) throws IOException {
		JsonObject u = Backend.seed.getAsJsonObject("update");
		c.json(Backend.map("result", Backend.map("version", Backend.str(u, "version"),
				"filesize", (apk().length + 1023) / 1024 + "KB", "updatetext", Backend.str(u, "updatetext"))));
	}

	private static void page(Call c, String name) throws IOException {
		JsonObject pages = Backend.seed.getAsJsonObject("pages");
		if (!pages.has(name)) {
			c.send(404, "text/plain", new byte[0]);
			return;
		}
		String text = pages.get(name).getAsString();
		String html = "<html><head><meta charset=\"utf-8\"><title>物流派</title></head><body><h3>物流派</h3><p>" + text + "</p></body></html>";
		c.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
