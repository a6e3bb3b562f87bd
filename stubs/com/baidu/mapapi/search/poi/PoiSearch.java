/*
 * Sends each nearby search as a plain HTTP GET to a configured server on a new thread and maps any
 * failure, including an unexpected JSON reply or status name, to NETWORK_ERROR with no places. The
 * Baidu SDK instead queries Baidu's own search service.
 */
package com.baidu.mapapi.search.poi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.StandIn;

/**
 * Client replacement for the Baidu map SDK's place search (a search server): searchNearby asks
 * the stand-in server's /poi/nearby on a background thread with the keyword, centre, radius and
 * page, and hands a PoiResult to the listener on the main thread. A failed request gives
 * NETWORK_ERROR. After destroy no result is handed on.
 */
public class PoiSearch {

	/** The host is replaced by the setting standin.url. */
	private static final String URL = "http://localhost/poi/nearby";

	private OnGetPoiSearchResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final String url;
		try {
			url = StandIn.url(URL) + "?query=" + URLEncoder.encode(option.mKeyword == null ? "" : option.mKeyword, "UTF-8")
					+ "&location=" + option.mLocation.latitude + "," + option.mLocation.longitude
					+ "&radius=" + option.mRadius + "&page_size=" + option.mPageCapacity
					+ "&page_num=" + option.mPageNum;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final PoiResult result = request(url);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onGetPoiResult(result);
						}
					}
				});
			}
		}, "PoiSearch").start();
		return true;
	}

	private static PoiResult request(String url) {
		PoiResult result = new PoiResult();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				result.error = ERRORNO.NETWORK_ERROR;
				return result;
			}
			JsonObject json = JsonParser.parseString(new String(
					StandIn.readAll(conn.getInputStream()), "UTF-8")).getAsJsonObject();
			result.error = ERRORNO.valueOf(json.get("status").getAsString());
			JsonArray results = json.has("results") ? json.getAsJsonArray("results") : new JsonArray();
			for (JsonElement e : results) {
				JsonObject o = e.getAsJsonObject();
				PoiInfo info = new PoiInfo();
				info.uid = string(o, "uid");
				info.name = string(o, "name");
				info.address = string(o, "address");
				info.city = string(o, "city");
				JsonObject loc = o.getAsJsonObject("location");
				info.location = new LatLng(loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
				result.pois.add(info);
			}
		} catch (Exception e) {
			result.error = ERRORNO.NETWORK_ERROR;
			result.pois.clear();
		}
		return result;
	}

	private static String string(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}
}
