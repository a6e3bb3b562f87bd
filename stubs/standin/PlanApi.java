/*
 * Each request reads plan.json through data(). City parameters resolve by exact name or
 * case-insensitive spelling, and blankness is checked first, so an empty start answers 202003
 * although city() also gave null. flights() copies each match onto the asked day (today when none
 * is given) and takes the status from the current clock. An unparsable date answers 202002, as an
 * empty result does. An arrival before departure moves to the next day: 23:30 to 01:10 gives
 * FlyTime 1小时40分.
 */
package standin;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part for the data API's flight plan family (/plan/city, /plan/s, /plan/s2s).
 * Data: stubs/data/plan.json, the cities and a daily timetable of flights (DepCity and ArrCity
 * name the route, DepPlan and ArrPlan the times, delay the minutes late). Each answer builds the
 * flights of the asked date: times as "yyyy-MM-dd HH:mm", Dactual and Aactual only where that
 * moment has passed, status from them. Error codes are those of PlanDataParser: 202001 empty
 * flight number, 202002 no result, 202003 empty city, 202004 unknown city.
 */
public class PlanApi extends Api {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		JsonObject data = data("plan.json").getAsJsonObject();
		if (path.equals("/plan/city")) {
			JsonArray cities = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("cities")) {
				JsonObject city = new JsonObject();
				city.add("city", e.getAsJsonObject().get("city"));
				city.add("spell", e.getAsJsonObject().get("spell"));
				cities.add(city);
			}
			ok(exchange, cities);
		} else if (path.equals("/plan/s")) {
			String name = params.getOrDefault("name", "").trim();
			if (name.isEmpty()) {
				error(exchange, 202001, "航班号不能为空");
				return;
			}
			flights(exchange, data, params.get("date"), name, null, null);
		} else if (path.equals("/plan/s2s")) {
			String start = city(data, params.get("start"));
			String end = city(data, params.get("end"));
			if (isEmpty(params.get("start")) || isEmpty(params.get("end"))) {
				error(exchange, 202003, "出发城市和到达城市不能为空");
			} else if (start == null || end == null) {
				error(exchange, 202004, "错误的出发城市或到达城市");
			} else {
				flights(exchange, data, params.get("date"), null, start, end);
			}
		} else {
			error(exchange, 404, "unknown path " + path);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The name of the city given by its name or spelling, null when unknown. */
	private static String city(JsonObject data, String nameOrSpell) {
		for (JsonElement e : data.getAsJsonArray("cities")) {
			JsonObject city = e.getAsJsonObject();
			String name = city.get("city").getAsString();
			if (name.equals(nameOrSpell)
					|| city.get("spell").getAsString().equalsIgnoreCase(nameOrSpell)) {
				return name;
			}
		}
		return null;
	}

	/** Sends the flights of date matching the flight name or the route; 202002 when none. */
	private void flights(HttpExchange exchange, JsonObject data, String date, String name,
			String start, String end) throws IOException {
		LocalDate day;
		try {
			day = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
		} catch (DateTimeParseException e) {
			error(exchange, 202002, "查询不到结果");
			return;
		}
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("flights")) {
			JsonObject plan = e.getAsJsonObject();
			boolean match = name != null
					? plan.get("name").getAsString().equalsIgnoreCase(name)
					: plan.get("DepCity").getAsString().equals(start)
							&& plan.get("ArrCity").getAsString().equals(end);
			if (match) {
				result.add(flight(plan, day));
			}
		}
		if (result.size() == 0) {
			error(exchange, 202002, "查询不到结果");
		} else {
			ok(exchange, result);
		}
	}

	/** The flight of plan on day, with its times and its state at this moment. */
	private static JsonObject flight(JsonObject plan, LocalDate day) {
		JsonObject flight = plan.deepCopy();
		for (String key : new String[] { "DepCity", "ArrCity", "DepPlan", "ArrPlan", "delay" }) {
			flight.remove(key);
		}
		LocalDateTime dep = day.atTime(LocalTime.parse(plan.get("DepPlan").getAsString()));
		LocalDateTime arr = day.atTime(LocalTime.parse(plan.get("ArrPlan").getAsString()));
		if (arr.isBefore(dep)) {
			arr = arr.plusDays(1);
		}
		long delay = plan.get("delay").getAsLong();
		LocalDateTime depActual = dep.plusMinutes(delay);
		LocalDateTime arrActual = arr.plusMinutes(delay);
		LocalDateTime now = LocalDateTime.now();
		boolean left = !depActual.isAfter(now);
		boolean arrived = !arrActual.isAfter(now);
		long minutes = Duration.between(dep, arr).toMinutes();
		flight.addProperty("FlyTime", minutes / 60 + "小时" + minutes % 60 + "分");
		flight.addProperty("DepTime", dep.format(TIME));
		flight.addProperty("ArrTime", arr.format(TIME));
		flight.addProperty("Dactual", left ? depActual.format(TIME) : "");
		flight.addProperty("Aactual", arrived ? arrActual.format(TIME) : "");
		flight.addProperty("status", arrived ? "到达" : left ? "起飞" : "计划");
		return flight;
	}
}
