/*
 * Missing or unparsable coordinates become NaN, which fails the range check and gives 204501.
 * radius defaults to 3000 and page to 1.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part: the data API's catering family (/catering/query, nearby restaurants).
 * Answers from stubs/data/catering.json: the restaurants within radius metres of lat/lng, nearest
 * first, one page of PAGE_SIZE at a time (an empty array past the end), each with its distance in
 * whole metres; 204501 for a position it can't use.
 */
public class CateringApi extends Api {

	/** Restaurants per page. */
	static final int PAGE_SIZE = 10;

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		if (!path.endsWith("/query")) {
			error(exchange, 404, "unknown path " + path);
			return;
		}
		double lat, lng;
		try {
			lat = Double.parseDouble(params.get("lat"));
			lng = Double.parseDouble(params.get("lng"));
		} catch (RuntimeException e) {
			lat = lng = Double.NaN;
		}
		if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) {
			error(exchange, 204501, "错误的经纬度");
			return;
		}
		int radius = intParam(params, "radius", 3000);
		int page = Math.max(1, intParam(params, "page", 1));

		JsonArray result = page(nearby(data("catering.json").getAsJsonObject()
				.getAsJsonArray("restaurants"), "latitude", "longitude", lat, lng, radius),
				page, PAGE_SIZE);
		ok(exchange, result);
	}
}
