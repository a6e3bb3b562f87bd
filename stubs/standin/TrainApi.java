/*
 * A yp request is checked in order: blank stations answer 208201, unknown stations 208202, a
 * malformed date 208203. A train is listed only when from comes before to among its stops, and no
 * match gives an empty list rather than an error. A price is rate times km rounded to the nearest
 * half: rate 0.3 over 123 km gives 36.9, doubled 73.8, rounded to 74, so "37.0". Run time adds
 * each leg and each stop's wait, with every step wrapping past midnight. A missing stop time reads
 * as ----.
 */
package standin;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part: the data API's train family (path /train/), answered
 * from the station list stubs/data/train_stations.json and the timetable
 * stubs/data/train_timetable.json.
 * <ul>
 * <li>/train/station.list.php: every station (sta_name, sta_ename, sta_code).</li>
 * <li>/train/yp?from=&amp;to=&amp;date=yyyy-MM-dd: the trains that stop at from and later at to,
 * as result.queryLeftNewDTO, with the times at both stations, the run time between them and each
 * seat kind with its tickets left and its price for that distance (rate per km, to half a
 * yuan).</li>
 * <li>/train/s?name=: the stops of one train as result.station_list.</li>
 * </ul>
 * Unknown stations or trains and malformed input get non-zero error codes.
 */
public class TrainApi extends Api {

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		if (path.endsWith("/station.list.php")) {
			ok(exchange, data("train_stations.json"));
		} else if (path.endsWith("/train/yp")) {
			trains(exchange, params.get("from"), params.get("to"), params.get("date"));
		} else if (path.endsWith("/train/s")) {
			stops(exchange, params.get("name"));
		} else {
			error(exchange, 404, "unknown path " + path);
		}
	}

	private void trains(HttpExchange exchange, String from, String to, String date)
			throws IOException {
		if (empty(from) || empty(to)) {
			error(exchange, 208201, "出发站和到达站不能为空");
			return;
		}
		if (!isStation(from) || !isStation(to)) {
			error(exchange, 208202, "错误的出发站或到达站");
			return;
		}
		if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
			error(exchange, 208203, "错误的出发日期");
			return;
		}
		JsonArray list = new JsonArray();
		for (JsonElement t : data("train_timetable.json").getAsJsonArray()) {
			JsonObject train = t.getAsJsonObject();
			JsonArray stops = train.getAsJsonArray("stops");
			int a = indexOf(stops, from);
			int b = indexOf(stops, to);
			if (a < 0 || b <= a) {
				continue;
			}
			JsonObject start = stops.get(a).getAsJsonObject();
			JsonObject end = stops.get(b).getAsJsonObject();
			JsonObject d = new JsonObject();
			d.addProperty("station_train_code", train.get("train").getAsString());
			d.addProperty("start_station_name", name(stops.get(0)));
			d.addProperty("end_station_name", name(stops.get(stops.size() - 1)));
			d.addProperty("from_station_name", from);
			d.addProperty("to_station_name", to);
			d.addProperty("start_time", start.get("leave").getAsString());
			d.addProperty("arrive_time", end.get("arrive").getAsString());
			d.addProperty("lishi", runTime(stops, a, b));
			double km = end.get("km").getAsDouble() - start.get("km").getAsDouble();
			JsonArray seats = new JsonArray();
			for (JsonElement s : train.getAsJsonArray("seats")) {
				JsonObject seat = s.getAsJsonObject();
				int tickets = seat.get("tickets").getAsInt();
				JsonObject c = new JsonObject();
				c.addProperty("seat_kind", seat.get("kind").getAsString());
				c.addProperty("seat_had", tickets > 0 ? String.valueOf(tickets) : "无");
				c.addProperty("seat_price", String.format(Locale.US, "%.1f",
						Math.round(seat.get("rate").getAsDouble() * km * 2) / 2.0));
				seats.add(c);
			}
			d.add("tdcb", seats);
			list.add(d);
		}
		JsonObject result = new JsonObject();
		result.add("queryLeftNewDTO", list);
		ok(exchange, result);
	}

	private void stops(HttpExchange exchange, String name) throws IOException {
		if (empty(name)) {
			error(exchange, 208301, "车次不能为空");
			return;
		}
		for (JsonElement t : data("train_timetable.json").getAsJsonArray()) {
			JsonObject train = t.getAsJsonObject();
			if (!train.get("train").getAsString().equalsIgnoreCase(name.trim())) {
				continue;
			}
			JsonArray list = new JsonArray();
			for (JsonElement s : train.getAsJsonArray("stops")) {
				JsonObject stop = s.getAsJsonObject();
				String arrive = time(stop, "arrive");
				String leave = time(stop, "leave");
				JsonObject o = new JsonObject();
				o.addProperty("station_name", name(stop));
				o.addProperty("arrived_time", arrive);
				o.addProperty("leave_time", leave);
				o.addProperty("stay", arrive.equals("----") || leave.equals("----") ? "----"
						: minutes(arrive, leave) + "分钟");
				list.add(o);
			}
			JsonObject result = new JsonObject();
			result.addProperty("name", train.get("train").getAsString());
			result.add("station_list", list);
			ok(exchange, result);
			return;
		}
		error(exchange, 208302, "查询不到该车次");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean isStation(String name) throws IOException {
		for (JsonElement s : data("train_stations.json").getAsJsonArray()) {
			if (s.getAsJsonObject().get("sta_name").getAsString().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static String name(JsonElement stop) {
		return stop.getAsJsonObject().get("station").getAsString();
	}

	private static int indexOf(JsonArray stops, String station) {
		for (int i = 0; i < stops.size(); i++) {
			if (name(stops.get(i)).equals(station)) {
				return i;
			}
		}
		return -1;
	}

	private static String time(JsonObject stop, String key) {
		JsonElement e = stop.get(key);
		return e == null || e.isJsonNull() ? "----" : e.getAsString();
	}

	/** Minutes from a to b (HH:mm), past midnight when b is earlier. */
	private static int minutes(String a, String b) {
		int m = toMinutes(b) - toMinutes(a);
		return m < 0 ? m + 24 * 60 : m;
	}

	private static int toMinutes(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	/** Run time from leaving stop a to arriving at stop b, summed stop by stop, as HH:mm. */
	private static String runTime(JsonArray stops, int a, int b) {
		int total = 0;
		String last = time(stops.get(a).getAsJsonObject(), "leave");
		for (int i = a + 1; i <= b; i++) {
			JsonObject stop = stops.get(i).getAsJsonObject();
			String arrive = time(stop, "arrive");
			total += minutes(last, arrive);
			last = i < b ? time(stop, "leave") : arrive;
			total += minutes(arrive, last);
		}
		return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
	}
}
