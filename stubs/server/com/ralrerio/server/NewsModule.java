/* Part of the backend stand-in (see BackendServer): mdl_News, the sports news of the catalogue and of the fan clubs. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsModule extends ContentModule {

	NewsModule(BackendServer server) {
		super(server, "getAllNews", "getNewsById", "newsCategories", "news", "bản tin");
	}

	/** A club's news (getNewsByTeamId) opens through getNewsById too. */
	@Override
	protected JSONObject find(String id) throws Exception {
		JSONObject item = super.find(id);
		JSONArray clubs = server.catalogue.getJSONArray("fanClubs");
		for (int i = 0; item == null && i < clubs.length(); i++) {
			item = Content.find(clubs.getJSONObject(i).getJSONArray("News"), id);
		}
		return item;
	}
}
