/*
 * Keyword matching is case-insensitive on name or kind and runs before the distance filter.
 * page_num counts from 0 here and is passed to page() one higher. total counts every match in
 * range, not only the page sent.
 */
package standin;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part: the map SDK's place search, asked by the PoiSearch replacement.
 * /poi/nearby?query=&location=lat,lng&radius=&page_size=&page_num= answers the places of
 * stubs/data/poi.json whose name or kind holds the keyword and that lie within radius metres of
 * location, nearest first, one page of them: {status, total, results:[{uid, name, address, city,
 * location:{lat, lng}}]}. status is NO_ERROR, RESULT_NOT_FOUND when no place matches, or
 * AMBIGUOUS_KEYWORD for an empty keyword.
 */
public class PoiApi extends Api {

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		if (!path.equals("/poi/nearby")) {
			error(exchange, 404, "unknown path " + path);
			return;
		}
		String query = params.get("query");
		JsonObject answer = new JsonObject();
		if (query == null || query.trim().isEmpty()) {
			answer.addProperty("status", "AMBIGUOUS_KEYWORD");
			sendJson(exchange, answer);
			return;
		}
		query = query.trim().toLowerCase();
		String[] location = params.get("location").split(",");
		final double lat = Double.parseDouble(location[0]);
		final double lng = Double.parseDouble(location[1]);
		double radius = Double.parseDouble(params.getOrDefault("radius", "1000"));
		int pageSize = Integer.parseInt(params.getOrDefault("page_size", "10"));
		int pageNum = Integer.parseInt(params.getOrDefault("page_num", "0"));

		JsonArray matching = new JsonArray();
		for (JsonElement e : data("poi.json").getAsJsonArray()) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("name").getAsString().toLowerCase().contains(query)
					|| p.get("kind").getAsString().toLowerCase().contains(query)) {
				matching.add(p);
			}
		}
		List<JsonObject> found = nearby(matching, "lat", "lng", lat, lng, radius);

		JsonArray results = new JsonArray();
		for (JsonElement e : page(found, pageNum + 1, pageSize)) {
			JsonObject p = e.getAsJsonObject();
			JsonObject r = new JsonObject();
			r.add("uid", p.get("uid"));
			r.add("name", p.get("name"));
			r.add("address", p.get("address"));
			r.add("city", p.get("city"));
			JsonObject loc = new JsonObject();
			loc.add("lat", p.get("lat"));
			loc.add("lng", p.get("lng"));
			r.add("location", loc);
			results.add(r);
		}
		answer.addProperty("status", found.isEmpty() ? "RESULT_NOT_FOUND" : "NO_ERROR");
		answer.addProperty("total", found.size());
		answer.add("results", results);
		sendJson(exchange, answer);
	}
}
