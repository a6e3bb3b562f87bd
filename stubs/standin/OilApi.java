/*
 * Paged like the catering answer, but with pageinfo added. allpage is the number of matches
 * divided by PAGE_SIZE, rounded up and at least 1, so 21 stations give 3. r defaults to 3000.
 */
package standin;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part: the data API's petrol station family (/oil/localDis, nearby stations).
 * Answers from stubs/data/oil.json: the stations within r metres of lat/lon, nearest first, in
 * pages of PAGE_SIZE, each with its distance in whole metres; 200702 for coordinates it can't use.
 */
public class OilApi extends Api {

	/** Stations per page. */
	static final int PAGE_SIZE = 10;

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		if (!path.endsWith("/localDis")) {
			error(exchange, 404, "unknown path " + path);
			return;
		}
		double lat, lon;
		try {
			lat = Double.parseDouble(params.get("lat"));
			lon = Double.parseDouble(params.get("lon"));
		} catch (RuntimeException e) {
			lat = lon = Double.NaN;
		}
		if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
			error(exchange, 200702, "错误的经纬度");
			return;
		}
		int r = intParam(params, "r", 3000);
		int page = Math.max(1, intParam(params, "page", 1));

		List<JsonObject> found = nearby(data("oil.json").getAsJsonObject()
				.getAsJsonArray("stations"), "lat", "lon", lat, lon, r);
		JsonArray pageData = page(found, page, PAGE_SIZE);
		JsonObject pageinfo = new JsonObject();
		pageinfo.addProperty("pnums", PAGE_SIZE);
		pageinfo.addProperty("current", page);
		pageinfo.addProperty("allpage", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		JsonObject result = new JsonObject();
		result.add("data", pageData);
		result.add("pageinfo", pageinfo);
		ok(exchange, result);
	}
}
