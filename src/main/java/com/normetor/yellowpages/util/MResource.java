package com.normetor.yellowpages.util;

import android.content.Context;

/**
 * Finds the app's resources by type and name, so that no R class is needed.
 */
public class MResource {
	/**
	 * Set by YellowPageApplication.onCreate before any screen resolves ids.
	 */
	public static Context context;

	public static int getIdByName(String className, String name) {
		return context.getResources().getIdentifier(name, className,
				context.getPackageName());
	}
}
