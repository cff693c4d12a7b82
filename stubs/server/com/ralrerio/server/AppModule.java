/* Part of the backend stand-in (see BackendServer): mdl_App, the version check, banner ads and push registration. */
package com.ralrerio.server;

import org.json.JSONObject;

class AppModule implements Module {
	private final BackendServer server;

	AppModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		State state = server.state;
		synchronized (state) {
			switch (req.command) {
			case "checkVersion":
				return Reply.std(100, server.baseUrl() + "/files/msport.apk", state.appVersion);
			case "getAdvertisements":
				return Reply.list(server.catalogue.getJSONArray("advertisements"));
			case "clickAdvertisement": {
				String id = req.str("Id").trim();
				if (Content.find(server.catalogue.getJSONArray("advertisements"), id) == null) {
					return Reply.std(404, "Không tìm thấy quảng cáo " + id + ".", null);
				}
				Integer clicks = state.adClicks.get(id);
				state.adClicks.put(id, clicks == null ? 1 : clicks + 1);
				return Reply.std(100, "Đã ghi nhận lượt xem quảng cáo.", null);
			}
			case "registerDevice": {
				String token = req.str("DeviceToken").trim();
				if (token.isEmpty()) {
					return Reply.std(101, "Thiếu mã thiết bị.", null);
				}
				state.deviceTokens.put(token, req.msisdn());
				return Reply.std(100, "Đăng ký nhận thông báo thành công.", null);
			}
			default:
				return Reply.unknown(req);
			}
		}
	}
}
