/* Part of the backend stand-in (see BackendServer): mdl_Videos, the video clips of the catalogue. */
package com.ralrerio.server;

import org.json.JSONObject;

class VideosModule implements Module {
	private final BackendServer server;

	VideosModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		switch (req.command) {
		case "getAllCategories":
			return Reply.list(server.catalogue.getJSONArray("videoCategories"));
		case "getAllVideos":
			return Reply.list(Reply.page(Content.select(server.catalogue.getJSONArray("videos"), req), req, 0));
		case "getVideosById": {
			JSONObject item = Content.find(server.catalogue.getJSONArray("videos"), req.str("Id"));
			return item == null ? Reply.std(404, "Không tìm thấy video " + req.str("Id") + ".", null) : Reply.list(item);
		}
		default:
			return Reply.unknown(req);
		}
	}
}
