// Stand-in for the Baidu location SDK client (the device's position): start() and requestLocation()
// deliver one fix to the registered listeners on the main thread. The fix is read from the system
// properties wlp.lat / wlp.lon (default: Beijing city centre).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** 选项不影响定位结果 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	/** 已启动时再取一次位置 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		// Returns 0 even with no listener registered, where the SDK returns 2.
		deliver();
		return 0;
	}

	private void deliver() {
		double lat = Double.parseDouble(System.getProperty("wlp.lat", "39.9042"));
		double lon = Double.parseDouble(System.getProperty("wlp.lon", "116.4074"));
		final BDLocation location = new BDLocation(lat, lon);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
	}
}
