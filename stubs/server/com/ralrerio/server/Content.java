/* Part of the backend stand-in (see BackendServer): lookups in the read-only catalogue of content.json. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class Content {
	private Content() {}

	/** The item whose Id is id (sent quoted or bare), or null. */
	static JSONObject find(JSONArray items, String id) {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (String.valueOf(item.opt("Id")).equals(id.trim())) {
				return item;
			}
		}
		return null;
	}

	/** The items of the request's CategoryId ("0": all) and, for Highlights "1", highlighted only. */
	static JSONArray select(JSONArray items, Request req) {
		String category = req.str("CategoryId").trim();
		boolean highlights = "1".equals(req.str("Highlights").trim());
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if ((category.isEmpty() || "0".equals(category) || category.equals(item.optString("CategoryId")))
					&& (!highlights || item.optBoolean("Highlights"))) {
				out.put(item);
			}
		}
		return out;
	}
}
