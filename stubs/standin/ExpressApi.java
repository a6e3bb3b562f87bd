/*
 * The company name comes from the last company whose code equals com. A parcel matches on an exact
 * code and a case-insensitive number, and its status is "1" when the last record's remark contains
 * 签收.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part for the data API's express family: /exp/com lists the companies (com, the
 * name; no, the code) and /exp/index looks a parcel's records up by company code (com) and number
 * (no). Data: stubs/data/express.json. An unknown company answers 204301 and an unknown number
 * 204302, the codes ExpressDataParser handles.
 */
public class ExpressApi extends Api {

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		JsonObject data = data("express.json").getAsJsonObject();
		if (path.equals("/exp/com")) {
			ok(exchange, data.getAsJsonArray("companies"));
		} else if (path.equals("/exp/index")) {
			String com = params.getOrDefault("com", "");
			String no = params.getOrDefault("no", "").trim();
			String company = null;
			for (JsonElement e : data.getAsJsonArray("companies")) {
				if (e.getAsJsonObject().get("no").getAsString().equals(com)) {
					company = e.getAsJsonObject().get("com").getAsString();
				}
			}
			if (company == null) {
				error(exchange, 204301, "未被识别的快递公司");
				return;
			}
			for (JsonElement e : data.getAsJsonArray("parcels")) {
				JsonObject parcel = e.getAsJsonObject();
				if (parcel.get("com").getAsString().equals(com)
						&& parcel.get("no").getAsString().equalsIgnoreCase(no)) {
					JsonArray list = parcel.getAsJsonArray("list");
					String last = list.get(list.size() - 1).getAsJsonObject().get("remark")
							.getAsString();
					JsonObject result = new JsonObject();
					result.addProperty("company", company);
					result.addProperty("com", com);
					result.addProperty("no", parcel.get("no").getAsString());
					result.addProperty("status", last.contains("签收") ? "1" : "0");
					result.add("list", list);
					ok(exchange, result);
					return;
				}
			}
			error(exchange, 204302, "请填写正确的运单号");
		} else {
			error(exchange, 404, "unknown path " + path);
		}
	}
}
