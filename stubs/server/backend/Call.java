/*
 * Part of the backend stand-in (see Backend.java): one HTTP request to it. Reads the query
 * string, the url-encoded or multipart form, decrypts the app's "info" field, and replies.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Call {
	static final String KEY_AES = "PLACEHOLDER_KEY_";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final HttpExchange ex;
	final String path;
	final Map<String, String> params = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();

	Call(HttpExchange ex) throws IOException {
		this.ex = ex;
		path = ex.getRequestURI().getPath();
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else {
			form(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	// 各部分以 "--boundary" 分隔，部分头与内容之间空一行；带 filename 的是文件
	private void multipart(byte[] body, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
			String name = attr(head, "name");
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			if (name != null && attr(head, "filename") != null) files.put(name, content);
			else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}

	String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** Base64 then AES/ECB/PKCS5 with the app's key, as MyUtil.aes makes it. */
	static String aes(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY_AES.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** The decrypted "info" field as JSON, or null when missing or unreadable. */
	JsonObject info() {
		String json = aes(param("info"));
		try {
			return json == null ? null : GSON.fromJson(json, JsonObject.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** "http://host:port/" as the client addressed this server. */
	String base() {
		return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
	}

	void send(int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	void json(Object reply) throws IOException {
		send(200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}
}
