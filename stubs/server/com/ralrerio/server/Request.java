/* Part of the backend stand-in (see BackendServer): one request frame as the app sends it. */
package com.ralrerio.server;

import org.json.JSONObject;

public class Request {
	public final BackendServer server;
	public final String module;
	public final String command;
	public final JSONObject params;
	public final int page;
	public final int size;

	Request(BackendServer server, JSONObject frame) {
		this.server = server;
		this.module = frame.optString("Module");
		this.command = frame.optString("Command");
		JSONObject p = frame.optJSONObject("Parameters");
		this.params = p == null ? new JSONObject() : p;
		this.page = Integer.parseInt(frame.optString("PageNumber", "0"));
		this.size = Integer.parseInt(frame.optString("PageSize", "20"));
	}

	/** A parameter as text, whether the app sent it quoted or as a bare number; "" when absent. */
	public String str(String key) {
		return params.has(key) && !params.isNull(key) ? String.valueOf(params.opt(key)) : "";
	}

	/** The subscriber key of Msisdn: 84… and +84… are the same number as 0… (Var.PhoneNumber). */
	public String msisdn() {
		return State.normalise(str("Msisdn"));
	}
}
