/* Part of the backend stand-in (see BackendServer): mdl_Advisorys, the football advice articles of the catalogue. */
package com.ralrerio.server;

import org.json.JSONObject;

class AdvisorysModule implements Module {
	private final BackendServer server;

	AdvisorysModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		switch (req.command) {
		case "getAllAdvisorys":
			return Reply.list(Reply.page(server.catalogue.getJSONArray("advisorys"), req, 0));
		case "getAdvisorysById": {
			JSONObject item = Content.find(server.catalogue.getJSONArray("advisorys"), req.str("Id"));
			return item == null ? Reply.std(404, "Không tìm thấy bài tư vấn " + req.str("Id") + ".", null) : Reply.list(item);
		}
		default:
			return Reply.unknown(req);
		}
	}
}
