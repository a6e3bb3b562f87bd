/*
 * The query finds the city by code, keeping the last match and its province. The first car with
 * the same plate (case-insensitive) and type decides the answer, so a number mismatch ends the
 * search with 203606. Numbers are compared by suffix: with a count of 6, the input "123456"
 * matches engine "AB123456", while fewer than six digits fail. A car with no list for that city
 * answers an empty list.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part for the data API's traffic-violation family: /wz/hpzl lists the car types
 * (id, car), /wz/citys?format=2 the provinces with their cities (province, province_code, citys
 * of city_name, city_code and the engine/class number each city asks for), and /wz/query looks
 * a car's violations up by city, plate (hphm) and car type (hpzl). Data: stubs/data/violation.json.
 * Missing parameters answer 203604, an unknown city 203605, and a car that is not on record or
 * whose engine/class number does not match where the city asks for it 203606, the codes
 * CarTypeParser lists.
 */
public class ViolationApi extends Api {

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		JsonObject data = data("violation.json").getAsJsonObject();
		if (path.equals("/wz/hpzl")) {
			ok(exchange, data.getAsJsonArray("hpzl"));
		} else if (path.equals("/wz/citys")) {
			if (!"2".equals(params.get("format"))) {
				error(exchange, 203604, "传递参数的格式不正确");
				return;
			}
			ok(exchange, data.getAsJsonArray("citys"));
		} else if (path.equals("/wz/query")) {
			query(exchange, data, params);
		} else {
			error(exchange, 404, "unknown path " + path);
		}
	}

	private void query(HttpExchange exchange, JsonObject data, Map<String, String> params)
			throws IOException {
		String cityCode = params.getOrDefault("city", "");
		String hphm = params.getOrDefault("hphm", "").trim();
		String hpzl = params.getOrDefault("hpzl", "");
		if (cityCode.isEmpty() || hphm.isEmpty() || hpzl.isEmpty()) {
			error(exchange, 203604, "传递参数的格式不正确");
			return;
		}
		JsonObject city = null;
		String province = null;
		for (JsonElement p : data.getAsJsonArray("citys")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
				if (c.getAsJsonObject().get("city_code").getAsString().equals(cityCode)) {
					city = c.getAsJsonObject();
					province = p.getAsJsonObject().get("province_code").getAsString();
				}
			}
		}
		if (city == null) {
			error(exchange, 203605, "没找到此城市代码或该城市正在维护");
			return;
		}
		for (JsonElement e : data.getAsJsonArray("cars")) {
			JsonObject car = e.getAsJsonObject();
			if (!car.get("hphm").getAsString().equalsIgnoreCase(hphm)
					|| !car.get("hpzl").getAsString().equals(hpzl)) {
				continue;
			}
			if (!matches(city, "engine", "engineno", car, params.getOrDefault("engineno", ""))
					|| !matches(city, "classa", "classno", car, params.getOrDefault("classno", ""))) {
				break;
			}
			JsonArray lists = car.getAsJsonObject("lists").getAsJsonArray(cityCode);
			JsonObject result = new JsonObject();
			result.addProperty("province", province);
			result.addProperty("city", cityCode);
			result.addProperty("hphm", car.get("hphm").getAsString());
			result.addProperty("hpzl", hpzl);
			result.add("lists", lists == null ? new JsonArray() : lists);
			ok(exchange, result);
			return;
		}
		error(exchange, 203606, "车辆信息错误,请确认输入的信息正确");
	}

	/**
	 * Whether the given number fits the car's where the city asks for it (flag "1"): the whole
	 * number when the city's digit count is "0", else at least its last digits.
	 */
	private static boolean matches(JsonObject city, String flag, String digits, JsonObject car,
			String given) {
		if (!"1".equals(city.get(flag).getAsString())) {
			return true;
		}
		String number = car.get(digits).getAsString();
		int count = Integer.parseInt(city.get(digits).getAsString());
		given = given.trim();
		if (count == 0) {
			return number.equalsIgnoreCase(given);
		}
		return given.length() >= count && given.length() <= number.length()
				&& number.toUpperCase().endsWith(given.toUpperCase());
	}
}
