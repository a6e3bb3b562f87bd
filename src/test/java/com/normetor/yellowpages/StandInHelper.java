package com.normetor.yellowpages;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import standin.StandInServer;

/**
 * Starts the stand-in server once on a free port (which sets standin.url), gives the location
 * stand-in its fix, and waits on the main looper for the answers of background requests.
 */
public class StandInHelper {

	/** The test location: lat,lon,city. */
	public static final String LOCATION = "39.9150,116.4040,北京市";

	private static boolean started;

	public static synchronized void start() {
		if (!started) {
			try {
				StandInServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			started = true;
		}
		System.setProperty("standin.location", LOCATION);
	}

	/** Runs the main looper until condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
