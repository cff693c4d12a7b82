/* Part of the backend stand-in (see BackendServer): mdl_Trivia, the quiz of sports.json and each subscriber's total of points. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class TriviaModule implements Module {
	private final BackendServer server;

	TriviaModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		synchronized (server.state) {
			JSONObject trivia = server.catalogue.getJSONObject("trivia");
			switch (req.command) {
			case "triviaInfo":
				return Reply.list(new JSONObject().put("Rules", trivia.getString("Rules")).put("Awards", trivia.getString("Awards")));
			case "triviaRank": {
				List<String> players = new ArrayList<String>();
				for (String msisdn : server.state.members.keySet()) {
					if (server.state.members.get(msisdn).triviaGames > 0) {
						players.add(msisdn);
					}
				}
				players.sort((a, b) -> Long.compare(server.state.members.get(b).triviaPoints, server.state.members.get(a).triviaPoints));
				JSONArray out = new JSONArray();
				for (String msisdn : players) {
					out.put(new JSONObject().put("Msisdn", msisdn).put("Point", server.state.members.get(msisdn).triviaPoints));
				}
				return Reply.list(Reply.page(out, req, 0));
			}
			case "getQuestionInfo":
				return Reply.list(Reply.page(trivia.getJSONArray("Questions"), req, 0));
			case "point": {
				if (req.msisdn().isEmpty()) {
					return Reply.std(401, "Bạn chưa đăng nhập nên điểm không được lưu.", null);
				}
				String point = req.str("Point").trim();
				if (!point.matches("[0-9]{1,9}")) {
					return Reply.std(400, "Điểm không hợp lệ.", null);
				}
				State.Member m = BettingModule.member(server, req.msisdn());
				m.triviaPoints += Integer.parseInt(point);
				m.triviaGames++;
				return Reply.std(100, "Đã lưu " + point + " điểm. Tổng điểm của bạn: " + m.triviaPoints + ".", null);
			}
			default:
				return Reply.unknown(req);
			}
		}
	}
}
