/*
 * Reports the driver's position to the server at regular intervals while the service runs.
 * onCreate reads the interval saved at login (MyUtil.saveUserInfo writes it to the same
 * "wlpUserId" preferences) and starts the location client. Each fix goes to sendLocation. When the
 * interval is positive, the next fix is then requested after that delay, so every delivered fix
 * schedules the next one. sendLocation encrypts the user's token, id and coordinates and posts
 * them asynchronously; a failed upload is only logged.
 */
package cn.com.syvovik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.com.syvovik.Config;
import cn.com.syvovik.bean.LocationEntity;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.util.LocationUtil;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 定时上传司机位置
 */
public class LocationService extends Service {

	private LocationClient mLocationClient;
	/**
	 * Created on the thread that constructs the service, normally the main thread, so the delayed
	 * requests run there.
	 */
	private Handler handler = new Handler();
	/** 登录时保存的上传间隔（毫秒） */
	private long interval;

	/**
	 * Asks for a single new fix; its result comes back through the listener, which uploads it and
	 * schedules this runnable again.
	 */
	private Runnable requestRunnable = new Runnable() {

		@Override
		public void run() {
			mLocationClient.requestLocation();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Falls back to 0 when nothing was saved. With 0, no follow-up requests are scheduled.
		interval = getSharedPreferences("wlpUserId", MODE_PRIVATE).getLong(
				"refresh_location_interval", 0);
		mLocationClient = new LocationClient(getApplicationContext());
		LocationUtil.InitLocation(mLocationClient);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				sendLocation(location.getLatitude(), location.getLongitude());
				// 间隔到了再次定位
				if (interval > 0) {
					// Removing before posting keeps at most one pending request, even if several
					// fixes arrive close together.
					handler.removeCallbacks(requestRunnable);
					handler.postDelayed(requestRunnable, interval);
				}
			}
		});
		mLocationClient.start();
	}

	/**
	 * 上传位置
	 */
	private void sendLocation(double latitude, double longitude) {
		RegisterEntity user = MyUtil.getSharedUserInfo(this);
		// Token and id come from the login preferences; without a login they are "" and 0.
		LocationEntity locationEntity = new LocationEntity(user.getToken(),
				user.getUser_id(), latitude, longitude);
		String jsonString = null;
		try {
			// JSON of the entity, then AES and Base64 through MyUtil.aes.
			jsonString = MyUtil.aes(MyUtil.createJsonString(locationEntity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient locationClient = new AsyncHttpClient();
		RequestParams locationParams = new RequestParams();
		// Sent as a single form field named "info" that holds the encrypted payload.
		locationParams.put("info", jsonString);
		locationClient.post(Config.ACTION_LOCATION, locationParams,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				if (jsonString != null && !"".equals(jsonString)) {
					LocationEntity parseLocation = ParseDataUtil
							.parseLocation(jsonString);
					// A code other than 200 in the parsed reply is logged with its error code;
					// nothing is retried.
					if (parseLocation.getCode() != 200) {
						Log.i("location", parseLocation.getError_code() + "");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Log.i("location", "上传位置失败");
			}
		});
	}

	@Override
	public void onDestroy() {
		// Pending requests are cancelled before the client stops, so no scheduled request reaches
		// a stopped client.
		handler.removeCallbacks(requestRunnable);
		mLocationClient.stop();
		super.onDestroy();
	}

}
