/*
 * Fetches a URL and returns its body as text, or "error" on any exception.
 */
package cn.com.syvovik.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文本内容
 */
public class HttpDownload {

	// 返回下载的文本，失败返回"error"
	public String download(String urlStr) {
		StringBuilder sb = new StringBuilder();
		try {
			// A blocking call: on Android it must run off the main thread.
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops the line breaks, so multi-line text comes back joined into a
				// single line.
				sb.append(line);
			}
			reader.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return sb.toString();
	}
}
