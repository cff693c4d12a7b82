/* Part of the backend stand-in (see BackendServer): mdl_Football, the leagues and matches of sports.json and the SMS follows. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.Predicate;

class FootballModule implements Module {
	/** The keys of a MATCH row (protocol T11). */
	static final String[] MATCH_KEYS = {"Home", "Away", "LogoHome", "LogoAway", "Result", "DateTime", "Id", "StatusText",
			"Status", "BetInfo", "ShortHome", "ShortAway"};

	private final BackendServer server;

	FootballModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		synchronized (server.state) {
			switch (req.command) {
			case "getAllLeagues": {
				JSONArray out = new JSONArray();
				JSONArray leagues = server.catalogue.getJSONArray("leagues");
				for (int i = 0; i < leagues.length(); i++) {
					JSONObject league = leagues.getJSONObject(i);
					if (league.optBoolean("Highlights")) {
						String id = league.optString("Id");
						out.put(league(league).put("Matches", matches(server, m -> id.equals(m.optString("LeagueId")))));
					}
				}
				return Reply.list(Reply.page(out, req, 0));
			}
			case "getAllLeagueBasic": {
				JSONArray out = new JSONArray();
				JSONArray leagues = server.catalogue.getJSONArray("leagues");
				for (int i = 0; i < leagues.length(); i++) {
					out.put(league(leagues.getJSONObject(i)));
				}
				return Reply.list(Reply.page(out, req, 0));
			}
			case "getAllMatches": {
				String league = req.str("LeagueId").trim();
				String status = req.str("Status").trim();
				return Reply.list(Reply.page(matches(server, m -> league.equals(m.optString("LeagueId"))
						&& (status.isEmpty() || status.equals(m.optString("Status")))), req, 0));
			}
			case "getRankByLeagueId": {
				JSONObject league = Content.find(server.catalogue.getJSONArray("leagues"), req.str("LeagueId"));
				return league == null ? Reply.std(404, "Không tìm thấy giải đấu " + req.str("LeagueId") + ".", null)
						: Reply.list(league.getJSONArray("Standings"));
			}
			case "getTopGoalByLeagueId": {
				JSONObject league = Content.find(server.catalogue.getJSONArray("leagues"), req.str("LeagueId"));
				return league == null ? Reply.std(404, "Không tìm thấy giải đấu " + req.str("LeagueId") + ".", null)
						: Reply.list(Reply.page(league.getJSONArray("TopGoals"), req, 0));
			}
			case "getMatchesByIdVer2": {
				JSONObject match = match(server, req.str("Id"));
				if (match == null) {
					return Reply.std(404, "Không tìm thấy trận đấu " + req.str("Id") + ".", null);
				}
				JSONObject data = row(match).put("FitnessInfo", match.optString("FitnessInfo"))
						.put("ProbableInfo", match.optString("ProbableInfo")).put("Rates", match.optJSONArray("Rates"));
				if (req.msisdn().isEmpty()) {
					data.put("FollowStatus", 0);
				} else {
					State.Member member = BettingModule.member(server, req.msisdn());
					data.put("FollowStatus", member.follows.contains(match.optString("Id")) ? 1 : 0).put("TotalGold", member.gold);
				}
				return Reply.list(data);
			}
			case "followMatch": {
				JSONObject match = match(server, req.str("Id"));
				if (req.msisdn().isEmpty()) {
					return Reply.code(0, "Bạn cần đăng nhập để theo dõi trận đấu.");
				}
				if (match == null) {
					return Reply.code(0, "Không tìm thấy trận đấu " + req.str("Id") + ".");
				}
				String id = match.optString("Id");
				String title = match.optString("Home") + " - " + match.optString("Away");
				State.Member member = BettingModule.member(server, req.msisdn());
				if (member.follows.remove(id)) {
					return Reply.code(2, "Đã hủy theo dõi trận " + title + ".");
				}
				if (match.optInt("Status") == 1) {
					return Reply.code(0, "Trận " + title + " đã kết thúc.");
				}
				member.follows.add(id);
				return Reply.code(2, "Đã đăng ký theo dõi trận " + title + " qua SMS.");
			}
			case "getReportedByMatchIdVer2": {
				JSONObject match = match(server, req.str("MatchId"));
				if (match == null) {
					return Reply.std(404, "Không tìm thấy trận đấu " + req.str("MatchId") + ".", null);
				}
				JSONObject report = match.optJSONObject("Report");
				return Reply.list(report != null ? report : new JSONObject().put("Format", "list").put("Data", new JSONArray()));
			}
			case "getPlayerByTeamId": {
				JSONObject club = Content.find(server.catalogue.getJSONArray("fanClubs"), req.str("TeamId"));
				return Reply.list(club == null ? new JSONArray() : Reply.page(club.getJSONArray("Players"), req, 0));
			}
			case "getListMatchesFunGoal": {
				JSONArray groups = new JSONArray();
				for (int status : new int[] {3, 0}) {
					JSONArray blocks = new JSONArray();
					JSONArray leagues = server.catalogue.getJSONArray("leagues");
					for (int i = 0; i < leagues.length(); i++) {
						JSONObject league = leagues.getJSONObject(i);
						String id = league.optString("Id");
						JSONArray list = matches(server, m -> id.equals(m.optString("LeagueId")) && m.optInt("Status") == status);
						if (list.length() > 0) {
							JSONObject item = new JSONObject().put("Id", league.opt("Id")).put("Name", league.optString("Name"))
									.put("MatchPlay", "(" + list.length() + " trận)");
							blocks.put(new JSONObject().put("LeagueItem", item).put("ListMatches", list));
						}
					}
					if (blocks.length() > 0) {
						groups.put(new JSONObject().put("Status", status).put("ListMatches", blocks));
					}
				}
				return Reply.list(Reply.page(groups, req, 1));
			}
			default:
				return Reply.unknown(req);
			}
		}
	}

	/** The catalogue match whose Id is id, or null. */
	static JSONObject match(BackendServer server, String id) throws org.json.JSONException {
		return Content.find(server.catalogue.getJSONArray("matches"), id);
	}

	/** The MATCH rows of the matches that pass, live first, then scheduled, then finished. */
	static JSONArray matches(BackendServer server, Predicate<JSONObject> filter) throws org.json.JSONException {
		JSONArray all = server.catalogue.getJSONArray("matches");
		JSONArray out = new JSONArray();
		for (int status : new int[] {3, 0, 1}) {
			for (int i = 0; i < all.length(); i++) {
				JSONObject m = all.getJSONObject(i);
				if (m.optInt("Status") == status && filter.test(m)) {
					out.put(row(m));
				}
			}
		}
		return out;
	}

	/** The 12 keys of a MATCH row. */
	static JSONObject row(JSONObject match) throws org.json.JSONException {
		JSONObject row = new JSONObject();
		for (String key : MATCH_KEYS) {
			row.put(key, match.opt(key));
		}
		return row;
	}

	/** A league row: Kick (live matches), Name, Id, Logo. */
	private JSONObject league(JSONObject league) throws org.json.JSONException {
		String id = league.optString("Id");
		int kick = matches(server, m -> id.equals(m.optString("LeagueId")) && m.optInt("Status") == 3).length();
		return new JSONObject().put("Kick", kick).put("Name", league.optString("Name")).put("Id", league.opt("Id"))
				.put("Logo", league.optString("Logo"));
	}
}
