/*
 * handle sends every request through params and then the subclass's answer. A RuntimeException
 * becomes a plain-text 500, and the exchange is always closed. The helpers build the envelope,
 * whose resultcode is "200" on success and otherwise the error code as text. They also compute
 * great-circle distances on a 6371 km sphere, filter and sort items by those distances, and cut
 * pages counted from 1.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in server part: the base of every path family the stand-in server answers. It reads the
 * request's parameters (query string and form body), loads the data files in stubs/data and
 * writes JSON answers in the data API's envelope.
 */
public abstract class Api implements HttpHandler {

	/** Folder of the data files, relative to the project's root. */
	public static File dataDir = new File("stubs/data");

	/** Answers one request; path is the request path, params its decoded parameters. */
	protected abstract void answer(HttpExchange exchange, String path,
			Map<String, String> params) throws IOException;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			answer(exchange, exchange.getRequestURI().getPath(), params(exchange));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The query string's and the form body's parameters, URL-decoded. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			decode(new String(StandIn.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void decode(String query, Map<String, String> params)
			throws UnsupportedEncodingException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// A repeated key keeps its last value, so body parameters override query parameters of
			// the same name.
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Parses the data file stubs/data/name. */
	public static JsonElement data(String name) throws IOException {
		return JsonParser.parseString(new String(
				Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
		send(exchange, 200, "application/json;charset=utf-8",
				json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The data API's envelope: resultcode, reason, result and error_code. */
	public static JsonObject envelope(int errorCode, String reason, JsonElement result) {
		JsonObject json = new JsonObject();
		json.addProperty("resultcode", errorCode == 0 ? "200" : String.valueOf(errorCode));
		json.addProperty("reason", reason);
		json.add("result", result);
		json.addProperty("error_code", errorCode);
		return json;
	}

	/** Sends a success envelope around result. */
	public static void ok(HttpExchange exchange, JsonElement result) throws IOException {
		sendJson(exchange, envelope(0, "Success", result));
	}

	/** Sends an error envelope with no result. */
	public static void error(HttpExchange exchange, int errorCode, String reason)
			throws IOException {
		sendJson(exchange, envelope(errorCode, reason, null));
	}

	/** Distance in metres between two points given in degrees. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The items within radius metres of lat/lon (read under latKey and lonKey), nearest first,
	 * each a copy given its distance in whole metres.
	 */
	public static List<JsonObject> nearby(Iterable<? extends JsonElement> items, String latKey,
			String lonKey, double lat, double lon, double radius) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			long d = Math.round(distance(lat, lon, item.get(latKey).getAsDouble(),
					item.get(lonKey).getAsDouble()));
			if (d <= radius) {
				item.addProperty("distance", d);
				found.add(item);
			}
		}
		found.sort(Comparator.comparingLong(item -> item.get("distance").getAsLong()));
		return found;
	}

	/** Page number page (counted from 1) of items, size items a page. */
	public static JsonArray page(List<JsonObject> items, int page, int size) {
		JsonArray result = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
			result.add(items.get(i));
		}
		return result;
	}

	/** The whole-number parameter key, or fallback where it is missing or no number. */
	public static int intParam(Map<String, String> params, String key, int fallback) {
		try {
			// A missing key passes null, which parseInt rejects with NumberFormatException, so a
			// missing key also gives fallback.
			return Integer.parseInt(params.get(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
