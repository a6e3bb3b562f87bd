package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data("catering.json").getAsJsonObject().getAsJsonArray("restaurants")) {
			JsonObject r = e.getAsJsonObject().deepCopy();
			long d = Math.round(distance(lat, lng, r.get("latitude").getAsDouble(),
					r.get("longitude").getAsDouble()));
			if (d <= radius) {
				r.addProperty("distance", d);
				found.add(r);
			}
		}
		found.sort(Comparator.comparingLong(r -> r.get("distance").getAsLong()));

		JsonArray result = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			result.add(found.get(i));
		}
		ok(exchange, result);
	}

	private static int intParam(Map<String, String> params, String key, int fallback) {
		try {
			return Integer.parseInt(params.get(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
