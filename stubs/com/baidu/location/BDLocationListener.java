package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: plain stand-in. Gets each fix that
 * LocationClient delivers, on the main thread (null when no location is known).
 */
public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);
}
