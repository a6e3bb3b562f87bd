/*
 * Initializes both SDKs and one shared location client when the process starts, and exposes that
 * client to activities. Callers register a BDLocationListener, call getLocation to start the
 * client or request a new fix, and call stopLocationClient to unregister and stop.
 */
package com.normetor.yellowpages.activity;

import android.app.Application;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.normetor.sdk.android.SDKInitializer;
import com.normetor.yellowpages.util.MResource;

public class YellowPageApplication extends Application {
	private LocationClient       mLocationClient = null;
	private final String TAG = "LOCATION";

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		com.baidu.mapapi.SDKInitializer.initialize(getApplicationContext());
		initLocationClient();
		// Application.onCreate runs before any activity is created, so MResource.context is
		// already set when the activities resolve resources by name.
		MResource.context = getApplicationContext();
	}

	/**
	 * 添加一个监听回调
	 * @param listener
	 */
	public void registerListener(BDLocationListener listener) {
		mLocationClient.registerLocationListener(listener);
	}

	/**
	 * The first call starts the client. Once it is started, each call requests a new fix, and only
	 * return codes 1, 2 and 6 are logged; other codes pass silently.
	 */
	public void getLocation() {
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		} else {
			int result = mLocationClient.requestLocation();
			switch (result) {
				case 1:
					Log.e(TAG, "服务没有启动。");
					break;
				case 2:
					Log.e(TAG, "没有监听函数。");
					break;
				case 6:
					Log.e(TAG, "请求间隔过短。");
					break;
			}
			
		}
	}

	/**
	 * Does nothing if the client is not started, so a listener registered while the client was
	 * stopped stays registered.
	 */
	public void stopLocationClient(BDLocationListener listener) {
		if (mLocationClient.isStarted()) {
			mLocationClient.unRegisterLocationListener(listener);
			mLocationClient.stop();
		}
	}

	private void initLocationClient() {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// These options are set once here, so every request uses high-accuracy mode, bd09ll
		// coordinates, a scan span of 0, and asks for the address and device direction.
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);

	}
}
