/* Part of the backend stand-in (see BackendServer): mdl_Services, the app introduction and the service packages. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

class ServicesModule implements Module {
	private final BackendServer server;

	ServicesModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		switch (req.command) {
		case "introduction":
			return Reply.list(new JSONObject().put("Introduction", server.catalogue.getString("introduction")));
		case "getAllServices":
			return getAllServices(req);
		default:
			return Reply.unknown(req);
		}
	}

	/** The packages with this subscriber's state: subscribed only where billing says paid. */
	private JSONObject getAllServices(Request req) throws Exception {
		boolean paid = server.billing.isPaid(req.msisdn());
		JSONArray packages = server.catalogue.getJSONArray("services");
		JSONArray out = new JSONArray();
		for (int i = 0; i < packages.length(); i++) {
			JSONObject pkg = new JSONObject(packages.getJSONObject(i).toString());
			pkg.put("Status", paid ? 1 : 0);
			JSONArray options = pkg.getJSONArray("Service");
			for (int j = 0; j < options.length(); j++) {
				options.getJSONObject(j).put("Status", paid ? "1" : "0");
			}
			out.put(pkg);
		}
		return Reply.list(out);
	}
}
