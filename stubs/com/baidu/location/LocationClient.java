package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a device): plain stand-in. start() and
 * requestLocation() each post ONE fix to the registered listeners on the main thread, later
 * than the call. The fix comes from the system property standin.location ("lat,lon,city");
 * without it the listeners get null. A fix is not delivered once the client is stopped.
 * requestLocation returns 0 when a fix was requested, 1 when the client is not started and 2
 * when no listener is registered.
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	/**
	 * The option is kept but never read; unlike the SDK, a scan span of 1000 ms or more brings no
	 * repeated fixes.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		postFix();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		postFix();
		return 0;
	}

	private void postFix() {
		final BDLocation fix = readFix();
		main.post(new Runnable() {

			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	private static BDLocation readFix() {
		String s = System.getProperty("standin.location");
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		String[] p = s.split(",", 3);
		return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
				p.length > 2 ? p[2].trim() : null);
	}
}
