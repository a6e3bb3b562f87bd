/*
 * onStart is posted before the worker starts, and both posts go to the same main Handler, so
 * onStart always runs first. errorNo is the HTTP status when the response came back but
 * getInputStream threw, and 0 when the connection failed before any status was read.
 */
package net.tsz.afinal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import standin.StandIn;

/**
 * Stand-in for afinal's FinalHttp: replacement. get fetches the URL (scheme, host and port
 * replaced by the setting standin.url) as text on a background thread; on the main thread the
 * callback gets onStart, then onSuccess(String) or onFailure(Throwable, HTTP status or 0,
 * message).
 */
public class FinalHttp {

	private final Handler main = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unchecked")
	public void get(final String url, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		main.post(new Runnable() {

			@Override
			public void run() {
				cb.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(StandIn.url(url))
							.openConnection();
					con.setConnectTimeout(10000);
					con.setReadTimeout(20000);
					try {
						status = con.getResponseCode();
						final String text = new String(StandIn.readAll(con.getInputStream()),
								StandardCharsets.UTF_8);
						main.post(new Runnable() {

							@Override
							public void run() {
								cb.onSuccess(text);
							}
						});
					} finally {
						con.disconnect();
					}
				} catch (final IOException e) {
					final int errorNo = status;
					main.post(new Runnable() {

						@Override
						public void run() {
							cb.onFailure(e, errorNo, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}, "FinalHttp");
		thread.setDaemon(true);
		thread.start();
	}
}
