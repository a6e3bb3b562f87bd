/*
 * A missing type, or one not starting with c, also yields an empty array rather than an error.
 */
package standin;

import java.io.IOException;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in server part: the phone-directory host. telHyAction.do?method=getTelByType&type=c<id>
 * answers the plain JSON array of the entries of category <id> from stubs/data/phone.json
 * (phoneNumber written as "label:number","label:number", name, img_local); an unknown category
 * gives an empty array. Its images/ path is ImageApi's.
 */
public class PhoneDirectoryApi extends Api {

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, String> params)
			throws IOException {
		if (path.equals("/JuHePlus/telHyAction.do")
				&& "getTelByType".equals(params.get("method"))) {
			String type = params.get("type");
			JsonElement entries = type == null || !type.startsWith("c") ? null
					: data("phone.json").getAsJsonObject().get(type.substring(1));
			sendJson(exchange, entries == null ? new JsonArray() : entries);
		} else {
			error(exchange, 404, "unknown path " + path);
		}
	}
}
