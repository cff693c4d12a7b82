/*
 * Part of the backend stand-in (see BackendServer): a content module of the catalogue, such as
 * mdl_Videos or mdl_Pictures: its categories, its items by category and highlight, one item by Id.
 */
package com.ralrerio.server;

import org.json.JSONObject;

class ContentModule implements Module {
	protected final BackendServer server;
	private final String listCommand;
	private final String byIdCommand;
	private final String categoriesKey;
	private final String key;
	private final String noun;

	/** categoriesKey and key name the catalogue's categories and items; noun names an item in messages. */
	ContentModule(BackendServer server, String listCommand, String byIdCommand, String categoriesKey, String key, String noun) {
		this.server = server;
		this.listCommand = listCommand;
		this.byIdCommand = byIdCommand;
		this.categoriesKey = categoriesKey;
		this.key = key;
		this.noun = noun;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		if (req.command.equals("getAllCategories")) {
			return Reply.list(server.catalogue.getJSONArray(categoriesKey));
		}
		if (req.command.equals(listCommand)) {
			return Reply.list(Reply.page(Content.select(server.catalogue.getJSONArray(key), req), req, 0));
		}
		if (req.command.equals(byIdCommand)) {
			JSONObject item = find(req.str("Id"));
			return item == null ? Reply.std(404, "Không tìm thấy " + noun + " " + req.str("Id") + ".", null) : Reply.list(item);
		}
		return Reply.unknown(req);
	}

	/** The item of this Id, or null. */
	protected JSONObject find(String id) throws Exception {
		return Content.find(server.catalogue.getJSONArray(key), id);
	}
}
