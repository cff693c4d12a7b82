/* Part of the backend stand-in (see BackendServer): mdl_News, the sports news of the catalogue. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsModule implements Module {
	private final BackendServer server;

	NewsModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		switch (req.command) {
		case "getAllCategories":
			return Reply.list(server.catalogue.getJSONArray("newsCategories"));
		case "getAllNews":
			return Reply.list(Reply.page(Content.select(server.catalogue.getJSONArray("news"), req), req, 0));
		case "getNewsById": {
			JSONObject item = Content.find(server.catalogue.getJSONArray("news"), req.str("Id"));
			JSONArray clubs = server.catalogue.getJSONArray("fanClubs");
			for (int i = 0; item == null && i < clubs.length(); i++) {
				item = Content.find(clubs.getJSONObject(i).getJSONArray("News"), req.str("Id"));
			}
			return item == null ? Reply.std(404, "Không tìm thấy bản tin " + req.str("Id") + ".", null) : Reply.list(item);
		}
		default:
			return Reply.unknown(req);
		}
	}
}
