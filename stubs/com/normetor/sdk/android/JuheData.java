/*
 * Each executeWithAPI call starts its own daemon thread: encode builds the query from params,
 * request sends it, and the result is posted to the main looper as a single resultLoaded call.
 * Every IOException becomes code 30002, including the one HttpURLConnection throws from
 * getInputStream on an HTTP error status.
 */
package com.normetor.sdk.android;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

/**
 * Stand-in for the data API SDK's JuheData: replacement. executeWithAPI sends a real HTTP GET
 * (URL-encoded query string) or POST (form body) on a background thread to the URL given,
 * with its scheme, host and port replaced by the setting standin.url, and answers on the main
 * thread, always after the calling method has returned: code 0 with the response body, or
 * 30002 with a null body when the connection failed.
 */
public class JuheData {

	public static final int NETWORK_ERROR = 30002;

	public static void executeWithAPI(int apiId, final String url, final String method,
			final Parameters params, final DataCallBack callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				int code;
				String reason;
				String body = null;
				try {
					body = request(StandIn.url(url), method, encode(params));
					code = 0;
					reason = "Success";
				} catch (IOException e) {
					code = NETWORK_ERROR;
					reason = "network error: " + e;
				}
				final int c = code;
				final String r = reason;
				final String b = body;
				main.post(new Runnable() {

					@Override
					public void run() {
						callback.resultLoaded(c, r, b);
					}
				});
			}
		}, "JuheData-" + apiId);
		thread.setDaemon(true);
		thread.start();
	}

	static String encode(Parameters params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (String[] e : params.entries) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(e[1], "UTF-8"));
			}
		}
		return sb.toString();
	}

	static String request(String url, String method, String query) throws IOException {
		boolean post = "post".equalsIgnoreCase(method);
		if (!post && query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		try {
			if (post) {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(query.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			return new String(StandIn.readAll(con.getInputStream()), StandardCharsets.UTF_8);
		} finally {
			con.disconnect();
		}
	}
}
