/*
 * Implemented by callers of JuheData.executeWithAPI.
 */
package com.normetor.sdk.android;

/**
 * Stand-in for the data API SDK's DataCallBack: replacement. Receives the answer of
 * JuheData.executeWithAPI on the main thread: code 0 with the response body, or 30002 when
 * the connection failed.
 */
public interface DataCallBack {

	public void resultLoaded(int err, String reason, String result);
}
