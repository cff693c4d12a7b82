/* Part of the backend stand-in (see BackendServer): mdl_Pictures, the photos of the catalogue. */
package com.ralrerio.server;

import org.json.JSONObject;

class PicturesModule implements Module {
	private final BackendServer server;

	PicturesModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		switch (req.command) {
		case "getAllCategories":
			return Reply.list(server.catalogue.getJSONArray("pictureCategories"));
		case "getAllPictures":
			return Reply.list(Reply.page(Content.select(server.catalogue.getJSONArray("pictures"), req), req, 0));
		case "getPicturesById": {
			JSONObject item = Content.find(server.catalogue.getJSONArray("pictures"), req.str("Id"));
			return item == null ? Reply.std(404, "Không tìm thấy hình ảnh " + req.str("Id") + ".", null) : Reply.list(item);
		}
		default:
			return Reply.unknown(req);
		}
	}
}
