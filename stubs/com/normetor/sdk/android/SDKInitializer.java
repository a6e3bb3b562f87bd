/*
 * Later calls replace the context.
 */
package com.normetor.sdk.android;

import android.content.Context;

/**
 * Stand-in for the data API SDK's SDKInitializer: replacement. The replacement needs no set-up
 * (no key, no account); it only keeps the application context.
 */
public class SDKInitializer {

	static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}
}
