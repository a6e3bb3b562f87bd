package com.normetor.yellowpages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import standin.StandInServer;

/**
 * Starts the stand-in server once on a free port (which sets standin.url), gives the location
 * stand-in its fix, and waits on the main looper for the answers of background requests.
 */
public class StandInHelper {

	/** The test location: lat,lon,city. */
	public static final String LOCATION = "39.9150,116.4040,北京市";

	/**
	 * One start per JVM; start() is synchronized so two callers cannot both pass the check.
	 */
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
		// Set on every call, so a test that changed the fix gets the default back at the next
		// start().
		System.setProperty("standin.location", LOCATION);
	}

	/** Waits until no stand-in request is out, then runs the answers on the main looper. */
	public static void settle() {
		// waitFor idles the looper on each poll, so answers posted while threads are still running
		// are handled too.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().map(Thread::getName)
				.noneMatch(n -> n.startsWith("JuheData-") || n.equals("FinalHttp")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs action with the stand-in server out of reach, as with no network, and settles. */
	public static void offline(Runnable action) {
		String url = System.getProperty("standin.url");
		// Requests made during action connect to port 1 on this host. settle() stays inside the
		// try so their failures are delivered before the URL is restored.
		System.setProperty("standin.url", "http://127.0.0.1:1");
		try {
			action.run();
			settle();
		} finally {
			System.setProperty("standin.url", url);
		}
	}

	/**
	 * Destroys the screen while its loading dialog waits on a request, as a rotation would, then
	 * lets the answer come: the dialog closes with the screen and the late answer crashes nothing.
	 */
	public static void destroyWhileLoading(ActivityController<? extends Activity> screen) {
		// Takes the newest dialog as the loading one, so this must be called right after the
		// request starts and before any other dialog shows.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		screen.destroy();
		assertFalse(loading.isShowing());
		settle();
	}

	/** Creates the screen that intent starts and destroys it while its first request is out. */
	public static void destroyWhileLoading(Intent intent) throws ClassNotFoundException {
		destroyWhileLoading(Robolectric.buildActivity(Class.forName(intent.getComponent()
				.getClassName()).asSubclass(Activity.class), intent).create());
	}

	/** Runs the main looper until condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked after each idle, so one that is already true returns without
		// sleeping.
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
