/*
 * answer is synchronized and loads hospital.json only once, because reservations and lastId are
 * shared by all requests. reserve only records an unconfirmed booking, with ids counting up from
 * 100001. submit confirms a booking once, and only confirmed bookings reduce the places that
 * schedules reports, so an unconfirmed booking never holds a place.
 */
package standin;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part: the hospital booking server (paths /hospital/doctor, /hospital/doctorinfo,
 * /hospital/reserve and /hospital/submit) over stubs/data/hospital.json. It searches doctors by
 * province, area, keyword and page, gives a doctor's schedule for the next seven days, books a
 * slot for a known account (keeping the reservation in memory with the code the SMS gateway
 * "sends", the account's sms_code) and confirms it only with that code.
 */
public class HospitalApi extends Api {

	static final int PAGE_SIZE = 10;
	static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	static final String[] PERIODS = { "morning", "afternoon", "evening" };

	/** A booking: the slot, the account and the code sent for it. */
	static class Reservation {
		String doctorId, date, time, code;
		boolean confirmed;
	}

	private JsonObject data;
	private final Map<String, Reservation> reservations = new HashMap<String, Reservation>();
	private int lastId = 100000;

	@Override
	protected synchronized void answer(HttpExchange exchange, String path,
			Map<String, String> params) throws IOException {
		if (data == null) {
			data = data("hospital.json").getAsJsonObject();
		}
		if (path.equals("/hospital/doctor")) {
			search(exchange, params);
		} else if (path.equals("/hospital/doctorinfo")) {
			info(exchange, params);
		} else if (path.equals("/hospital/reserve")) {
			reserve(exchange, params);
		} else if (path.equals("/hospital/submit")) {
			submit(exchange, params);
		} else {
			error(exchange, 404, "unknown path " + path);
		}
	}

	private void search(HttpExchange exchange, Map<String, String> params) throws IOException {
		String keyword = value(params, "keyword");
		if (keyword.isEmpty()) {
			error(exchange, 205901, "关键字不能为空");
			return;
		}
		String province = value(params, "province");
		String area = value(params, "area");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : data.getAsJsonArray("doctors")) {
			JsonObject doctor = element.getAsJsonObject();
			if ((province.isEmpty() || province.equals(text(doctor, "province")))
					&& (area.isEmpty() || area.equals(text(doctor, "area")))
					&& (text(doctor, "department").contains(keyword)
							|| text(doctor, "good_at").contains(keyword))) {
				found.add(doctor);
			}
		}
		int pn = 1;
		try {
			pn = Math.max(1, Integer.parseInt(value(params, "pn")));
		} catch (NumberFormatException e) {
			// no page: the first
		}
		// With 12 matches, pn 2 gives rows 10 and 11, while pn 3 would start at 20, past the end,
		// and so answers 205906.
		int from = (pn - 1) * PAGE_SIZE;
		if (from >= found.size()) {
			error(exchange, 205906, "查询不到该医生的信息");
			return;
		}
		JsonArray page = new JsonArray();
		for (JsonObject doctor : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) {
			JsonObject row = new JsonObject();
			for (String key : new String[] { "id", "name", "title", "hospital", "picture", "department" }) {
				row.addProperty(key, text(doctor, key));
			}
			row.addProperty("pn", pn);
			row.addProperty("total", String.valueOf(found.size()));
			page.add(row);
		}
		JsonObject result = new JsonObject();
		result.add("data", page);
		result.addProperty("pn", pn);
		result.addProperty("total", String.valueOf(found.size()));
		ok(exchange, result);
	}

	private void info(HttpExchange exchange, Map<String, String> params) throws IOException {
		JsonObject doctor = doctor(value(params, "id"));
		if (doctor == null) {
			error(exchange, 205906, "查询不到该医生的信息");
			return;
		}
		JsonObject result = new JsonObject();
		for (String key : new String[] { "id", "name", "title", "hospital", "good_at", "picture",
				"department", "description" }) {
			result.addProperty(key, text(doctor, key));
		}
		result.add("schedules", schedules(doctor));
		ok(exchange, result);
	}

	private void reserve(HttpExchange exchange, Map<String, String> params) throws IOException {
		JsonObject account = null;
		for (JsonElement element : data.getAsJsonArray("accounts")) {
			JsonObject a = element.getAsJsonObject();
			if (text(a, "username").equals(value(params, "username"))
					&& text(a, "password").equals(value(params, "password"))) {
				account = a;
			}
		}
		if (account == null) {
			error(exchange, 205908, "账号或密码错误");
			return;
		}
		JsonObject doctor = doctor(value(params, "doctorid"));
		if (doctor == null) {
			error(exchange, 205906, "查询不到该医生的信息");
			return;
		}
		String date = value(params, "date");
		String time = value(params, "time");
		boolean free = false;
		for (JsonElement element : schedules(doctor)) {
			JsonObject day = element.getAsJsonObject();
			if (text(day, "date").equals(date) && Arrays.asList(PERIODS).contains(time)
					&& !day.get(time).isJsonNull()) {
				// If two patterns share a weekday, the date appears twice, and the later entry
				// decides.
				free = Integer.parseInt(day.get(time).getAsString()) > 0;
			}
		}
		if (!free) {
			error(exchange, 205909, "该日期/时间不可预约");
			return;
		}
		Reservation reservation = new Reservation();
		reservation.doctorId = text(doctor, "id");
		reservation.date = date;
		reservation.time = time;
		reservation.code = text(account, "sms_code");
		String id = String.valueOf(++lastId);
		reservations.put(id, reservation);
		JsonObject result = new JsonObject();
		result.addProperty("id", id);
		ok(exchange, result);
	}

	private void submit(HttpExchange exchange, Map<String, String> params) throws IOException {
		Reservation reservation = reservations.get(value(params, "id"));
		if (reservation == null || reservation.confirmed) {
			error(exchange, 205915, "预约失败");
			return;
		}
		if (!reservation.code.equals(value(params, "code"))) {
			error(exchange, 205914, "手机验证码不正确");
			return;
		}
		reservation.confirmed = true;
		JsonObject result = new JsonObject();
		result.addProperty("code", 0);
		result.addProperty("id", value(params, "id"));
		ok(exchange, result);
	}

	/** The doctor's dated schedule of the next seven days: places left per period, or null. */
	private JsonArray schedules(JsonObject doctor) {
		JsonArray list = new JsonArray();
		LocalDate today = LocalDate.now();
		for (int d = 1; d <= 7; d++) {
			LocalDate date = today.plusDays(d);
			// getDayOfWeek counts 1 (Monday) to 7, the same order as WEEK. Dates start tomorrow
			// and never include today.
			String week = WEEK[date.getDayOfWeek().getValue() - 1];
			for (JsonElement element : doctor.getAsJsonArray("schedules")) {
				JsonObject pattern = element.getAsJsonObject();
				if (!week.equals(text(pattern, "week"))) {
					continue;
				}
				JsonObject day = new JsonObject();
				day.addProperty("date", date.toString());
				day.addProperty("week", week);
				for (String period : PERIODS) {
					if (pattern.get(period).isJsonNull()) {
						day.add(period, JsonNull.INSTANCE);
					} else {
						int left = Integer.parseInt(pattern.get(period).getAsString())
								- booked(text(doctor, "id"), date.toString(), period);
						// Clamped at 0 so the count stays non-negative when more confirmed
						// bookings exist than the data lists places.
						day.addProperty(period, String.valueOf(Math.max(0, left)));
					}
				}
				list.add(day);
			}
		}
		return list;
	}

	private int booked(String doctorId, String date, String time) {
		int n = 0;
		for (Reservation r : reservations.values()) {
			if (r.confirmed && r.doctorId.equals(doctorId) && r.date.equals(date) && r.time.equals(time)) {
				n++;
			}
		}
		return n;
	}

	private JsonObject doctor(String id) {
		for (JsonElement element : data.getAsJsonArray("doctors")) {
			if (text(element.getAsJsonObject(), "id").equals(id)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static String value(Map<String, String> params, String key) {
		String value = params.get(key);
		return value == null ? "" : value.trim();
	}
}
