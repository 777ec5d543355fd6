/*
 * Runs asynchronous GET requests and reports the result through a three-way callback. seccess
 * receives the body decoded as UTF-8. failure covers error statuses and network errors reported by
 * the library. exception fires only when starting the request throws immediately.
 */
package cn.com.syvovik.service;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/**
 * GET请求，结果通过回调返回
 */
public class NetConnection {

	public void connection(String url, RequestParams params, final CallBack callBack) {
		try {
			new AsyncHttpClient().get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The bytes are decoded explicitly as UTF-8 instead of the platform default
					// charset.
					callBack.seccess(new String(responseBody, StandardCharsets.UTF_8));
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					callBack.failure();
				}
			});
		} catch (Exception e) {
			// Only exceptions raised while the request is being set up are caught here; later
			// errors arrive through onFailure.
			callBack.exception();
		}
	}

	public interface CallBack {
		void seccess(String data);

		void failure();

		void exception();
	}
}
