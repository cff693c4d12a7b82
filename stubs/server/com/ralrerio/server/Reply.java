/* Part of the backend stand-in (see BackendServer): the reply shapes of protocol.md §0 T6. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Reply {
	private Reply() {}

	/** STD: {Status, Message, Data}; 100 is success. */
	public static JSONObject std(int status, String message, Object data) {
		JSONObject o = new JSONObject();
		try {
			o.put("Status", status).put("Message", message).put("Data", data == null ? JSONObject.NULL : data);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** LIST: the caller reads Data alone. */
	public static JSONObject list(Object data) {
		return std(100, "Thành công", data);
	}

	/** CODE: the caller reads Data.Code and Data.Message. */
	public static JSONObject code(int code, String message) throws org.json.JSONException {
		return std(100, message, new JSONObject().put("Code", code).put("Message", message));
	}

	public static JSONObject unknown(Request req) {
		return std(404, "Không hỗ trợ lệnh " + req.module + "/" + req.command, null);
	}

	/** One 0-based page of items (firstPage is 1 for the Fun Goal calls that send "1"). */
	public static JSONArray page(JSONArray all, Request req, int firstPage) {
		JSONArray out = new JSONArray();
		int from = Math.max(0, req.page - firstPage) * req.size;
		for (int i = from; i < all.length() && i < from + req.size; i++) {
			out.put(all.opt(i));
		}
		return out;
	}
}
