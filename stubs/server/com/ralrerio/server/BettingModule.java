/*
 * Part of the backend stand-in (see BackendServer): mdl_Betting, the Fun Goal game (members, gold, bets on
 * the rates of a match) and the older prediction game (a winner per match, one point per right guess).
 * Bets settle once their match is finished in the catalogue.
 */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class BettingModule implements Module {
	private final BackendServer server;

	BettingModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		synchronized (server.state) {
			switch (req.command) {
			case "betRank": {
				List<String[]> rank = pointRank();
				JSONArray out = new JSONArray();
				for (String[] r : rank) {
					out.put(new JSONObject().put("Msisdn", r[0]).put("Point", Integer.parseInt(r[1])));
				}
				return Reply.list(Reply.page(out, req, 0));
			}
			case "betInfo": {
				JSONObject texts = server.catalogue.getJSONObject("betting");
				return Reply.list(new JSONObject().put("Instruction", texts.getString("Instruction"))
						.put("Guide", texts.getString("Guide")).put("Info", texts.getString("Info")));
			}
			case "betAward":
				return Reply.list(new JSONObject().put("Info", server.catalogue.getJSONObject("betting").getString("Award")));
			case "topMember":
				return topMember(req);
			case "memberInfo": {
				if (req.msisdn().isEmpty()) {
					return Reply.std(401, "Bạn chưa đăng nhập.", null);
				}
				State.Member m = member(server, req.msisdn());
				return Reply.list(new JSONObject().put("Msisdn", req.msisdn()).put("Level", m.level).put("Gold", m.gold)
						.put("FullName", m.fullName).put("Email", m.email).put("Bod", m.bod).put("Gender", m.gender));
			}
			case "listBetting":
				return listBetting(req);
			case "getPoint": {
				if (req.msisdn().isEmpty()) {
					return Reply.std(401, "Bạn chưa đăng nhập.", null);
				}
				member(server, req.msisdn());
				List<String[]> rank = pointRank();
				int order = rank.size() + 1;
				int point = 0;
				for (int i = 0; i < rank.size(); i++) {
					if (rank.get(i)[0].equals(req.msisdn())) {
						order = i + 1;
						point = Integer.parseInt(rank.get(i)[1]);
					}
				}
				return Reply.list(new JSONObject().put("Order", order).put("Msisdn", req.msisdn()).put("Point", point));
			}
			case "updateMemberProfile":
				return updateMemberProfile(req);
			case "payGold": {
				if (req.msisdn().isEmpty()) {
					return Reply.code(0, "Bạn cần đăng nhập để nạp gold.");
				}
				long gold = amount(req.str("Gold"));
				if (gold <= 0) {
					return Reply.code(0, "Số gold không hợp lệ.");
				}
				if (!server.billing.isPaid(req.msisdn())) {
					return Reply.code(0, Billing.REFUSED);
				}
				State.Member m = member(server, req.msisdn());
				m.gold += gold;
				return Reply.code(5, "Nạp thành công " + gold + " gold. Số dư: " + m.gold + " gold.");
			}
			case "addBetting":
				return req.params.has("MatchId") ? addBetting(req) : addPrediction(req);
			default:
				return Reply.unknown(req);
			}
		}
	}

	/** The member of msisdn, created with the starting gold on first use, its finished bets settled. */
	static State.Member member(BackendServer server, String msisdn) throws org.json.JSONException {
		State.Member m = server.state.members.get(msisdn);
		if (m == null) {
			m = new State.Member();
			m.gold = server.catalogue.optLong("startGold");
			server.state.members.put(msisdn, m);
		}
		for (State.Bet bet : m.bets) {
			JSONObject match = bet.settled ? null : FootballModule.match(server, bet.matchId);
			int[] score = match == null || match.optInt("Status") != 1 ? null
					: score(match.optString(bet.rowLine == 1 ? "HalfResult" : "Result", match.optString("Result")));
			if (score != null) {
				double diff;
				if (bet.prediction) {
					int winner = Integer.signum(score[0] - score[1]);
					diff = "h".equals(bet.choice) && winner > 0 || "a".equals(bet.choice) && winner < 0
							|| "d".equals(bet.choice) && winner == 0 ? 1 : -1;
				} else {
					diff = (bet.betType == 1 ? score[0] - score[1] : score[0] + score[1]) - Double.parseDouble(bet.odd);
					if ("a".equals(bet.choice)) {
						diff = -diff;
					}
				}
				bet.outcome = (int) Math.signum(diff);
				bet.payout = bet.outcome > 0 ? bet.stake + Math.round(bet.stake * bet.rate) : bet.outcome == 0 ? bet.stake : 0;
				bet.settled = true;
				m.gold += bet.payout;
			}
		}
		return m;
	}

	/** "2 - 1" as {2, 1}; null when there is no score. */
	private static int[] score(String result) {
		String[] parts = result.split("-");
		try {
			return parts.length == 2 ? new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A positive whole amount as sent (digits only), else 0. */
	private static long amount(String text) {
		try {
			return text.matches("[0-9]+") ? Long.parseLong(text) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The prediction game's ranking: {msisdn, points} of every member who predicted, best first. */
	private List<String[]> pointRank() throws org.json.JSONException {
		List<String[]> rank = new ArrayList<String[]>();
		for (String msisdn : new ArrayList<String>(server.state.members.keySet())) {
			State.Member m = member(server, msisdn);
			int points = 0;
			boolean played = false;
			for (State.Bet bet : m.bets) {
				played |= bet.prediction;
				points += bet.prediction && bet.outcome > 0 ? 1 : 0;
			}
			if (played) {
				rank.add(new String[] {msisdn, String.valueOf(points)});
			}
		}
		rank.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		return rank;
	}

	private JSONObject topMember(Request req) throws Exception {
		Calendar from = Calendar.getInstance();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		String title;
		if ("1".equals(req.str("Type"))) {
			from.setFirstDayOfWeek(Calendar.MONDAY);
			from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			if (from.getTimeInMillis() > System.currentTimeMillis()) {
				from.add(Calendar.DAY_OF_MONTH, -7);
			}
			title = "Top tuần từ " + new SimpleDateFormat("dd/MM/yyyy").format(from.getTime());
		} else if ("2".equals(req.str("Type"))) {
			from.set(Calendar.DAY_OF_MONTH, 1);
			title = "Top tháng " + new SimpleDateFormat("MM/yyyy").format(from.getTime());
		} else {
			return Reply.std(400, "Loại bảng xếp hạng không hợp lệ.", null);
		}
		List<Object[]> top = new ArrayList<Object[]>();
		for (String msisdn : new ArrayList<String>(server.state.members.keySet())) {
			State.Member m = member(server, msisdn);
			long staked = 0;
			boolean bet = false;
			for (State.Bet b : m.bets) {
				if (b.created >= from.getTimeInMillis()) {
					staked += b.stake;
					bet = true;
				}
			}
			if (bet) {
				top.add(new Object[] {m.fullName.isEmpty() ? msisdn : m.fullName, staked});
			}
		}
		top.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
		JSONArray list = new JSONArray();
		for (Object[] t : top) {
			list.put(new JSONObject().put("Username", t[0]).put("TotalGoal", t[1]));
		}
		JSONObject group = new JSONObject().put("Title", title).put("ListTopMember", Reply.page(list, req, 1));
		return Reply.list(new JSONArray().put(group));
	}

	/** Form (a) of the Fun Goal screen (PageNumber "1"), or form (b) between Start and End (yyyy-MM-dd) when Start is sent. */
	private JSONObject listBetting(Request req) throws Exception {
		boolean history = req.params.has("Start");
		long from = 0;
		long to = Long.MAX_VALUE;
		if (history) {
			try {
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				day.setLenient(false);
				from = day.parse(req.str("Start")).getTime();
				to = day.parse(req.str("End")).getTime() + 24L * 3600 * 1000;
			} catch (ParseException e) {
				return Reply.std(400, "Ngày không hợp lệ.", null);
			}
		}
		JSONArray out = new JSONArray();
		if (!req.msisdn().isEmpty()) {
			List<State.Bet> bets = member(server, req.msisdn()).bets;
			for (int i = bets.size() - 1; i >= 0; i--) {
				State.Bet bet = bets.get(i);
				if (bet.created >= from && bet.created < to) {
					out.put(history ? historyRow(bet) : funGoalRow(bet));
				}
			}
		}
		return Reply.list(Reply.page(out, req, history ? 0 : 1));
	}

	private JSONObject funGoalRow(State.Bet bet) throws Exception {
		JSONObject match = match(bet);
		String[] when = match.optString("DateTime").split(" ", 2);
		return new JSONObject().put("HomeTeam", match.optString("Home")).put("LogoHome", match.optString("LogoHome"))
				.put("AwayTeam", match.optString("Away")).put("LogoAway", match.optString("LogoAway"))
				.put("MatchResult", match.optString("Result")).put("MatchTime", when[0]).put("MatchDate", when.length > 1 ? when[1] : "")
				.put("BetType", bet.prediction ? "Dự đoán" : bet.betType == 1 ? "Châu Á" : "Tài Xỉu").put("FullMatchRate", bet.odd)
				.put("Choice", choice(bet, match)).put("Stake", bet.stake).put("DateTime", time(bet.created))
				.put("BetResult", result(bet)).put("RowLine", bet.rowLine);
	}

	private JSONObject historyRow(State.Bet bet) throws Exception {
		JSONObject match = match(bet);
		int[] score = score(match.optString("Result"));
		return new JSONObject().put("HomeLogo", match.optString("LogoHome")).put("HomeName", match.optString("Home"))
				.put("AwayLogo", match.optString("LogoAway")).put("AwayName", match.optString("Away"))
				.put("HomeScore", score == null ? "" : String.valueOf(score[0])).put("AwayScore", score == null ? "" : String.valueOf(score[1]))
				.put("CreateOnUtc", time(bet.created)).put("Choice", choice(bet, match)).put("Status", result(bet))
				.put("Odd", bet.odd).put("Stake", bet.stake).put("RealStake", bet.payout);
	}

	private JSONObject match(State.Bet bet) throws org.json.JSONException {
		JSONObject match = FootballModule.match(server, bet.matchId);
		return match == null ? new JSONObject() : match;
	}

	private static String choice(State.Bet bet, JSONObject match) {
		if (bet.betType == 2) {
			return "h".equals(bet.choice) ? "Tài" : "Xỉu";
		}
		return "h".equals(bet.choice) ? match.optString("Home") : "a".equals(bet.choice) ? match.optString("Away") : "Hòa";
	}

	private static String result(State.Bet bet) {
		return !bet.settled ? "Chờ kết quả" : bet.outcome > 0 ? "Thắng" : bet.outcome < 0 ? "Thua" : "Hòa";
	}

	private static String time(long millis) {
		return new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date(millis));
	}

	private JSONObject updateMemberProfile(Request req) throws Exception {
		if (req.msisdn().isEmpty()) {
			return Reply.code(0, "Bạn cần đăng nhập để cập nhật thông tin.");
		}
		String bod = req.str("Bod").trim();
		if (!bod.isEmpty()) {
			SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
			day.setLenient(false);
			try {
				if (!bod.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}") || day.parse(bod).after(new Date())) {
					return Reply.code(0, "Ngày sinh không hợp lệ.");
				}
			} catch (ParseException e) {
				return Reply.code(0, "Ngày sinh không hợp lệ.");
			}
		}
		String gender = req.str("Gender").trim();
		if (!gender.equals("0") && !gender.equals("1")) {
			return Reply.code(0, "Giới tính không hợp lệ.");
		}
		String email = req.str("Email").trim();
		if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return Reply.code(0, "Email không hợp lệ.");
		}
		State.Member m = member(server, req.msisdn());
		m.fullName = req.str("FullName").trim();
		m.email = email;
		m.bod = bod;
		m.gender = Integer.parseInt(gender);
		return Reply.code(5, "Cập nhật thông tin thành công.");
	}

	/** Form (a): a stake on one rate of an open match; CODE reply, 8 on success. */
	private JSONObject addBetting(Request req) throws Exception {
		if (req.msisdn().isEmpty()) {
			return Reply.code(0, "Bạn cần đăng nhập để dự đoán.");
		}
		JSONObject match = FootballModule.match(server, req.str("MatchId"));
		if (match == null) {
			return Reply.code(0, "Không tìm thấy trận đấu " + req.str("MatchId") + ".");
		}
		if (match.optInt("Status") == 1) {
			return Reply.code(0, "Trận đấu đã kết thúc, không nhận dự đoán.");
		}
		JSONObject rate = null;
		JSONArray rates = match.optJSONArray("Rates");
		for (int i = 0; rates != null && i < rates.length(); i++) {
			JSONObject r = rates.getJSONObject(i);
			if (r.optString("BetType").equals(req.str("BetType").trim()) && r.optString("Rowline").equals(req.str("RowLine").trim())) {
				rate = r;
			}
		}
		if (rate == null) {
			return Reply.code(0, "Trận đấu không có kèo này.");
		}
		String choice = req.str("Choice");
		if (!choice.equals("h") && !choice.equals("a")) {
			return Reply.code(0, "Lựa chọn không hợp lệ.");
		}
		State.Member m = member(server, req.msisdn());
		long stake = amount(req.str("Stake"));
		if (stake <= 0) {
			return Reply.code(0, "Số gold đặt phải là số nguyên lớn hơn 0.");
		}
		if (stake > m.gold) {
			return Reply.code(0, "Không đủ gold. Số dư: " + m.gold + " gold.");
		}
		State.Bet bet = new State.Bet();
		bet.matchId = match.optString("Id");
		bet.betType = rate.optInt("BetType");
		bet.rowLine = rate.optInt("Rowline");
		bet.choice = choice;
		bet.odd = rate.optString("Odd");
		bet.rate = Double.parseDouble(rate.optString(choice.equals("h") ? "HomeRate" : "AwayRate"));
		place(m, bet, stake);
		return Reply.code(8, "Đặt cược thành công " + stake + " gold. Số dư: " + m.gold + " gold.");
	}

	/** Form (b): the prediction game, the winner (h, a or d) of an open match; STD reply. */
	private JSONObject addPrediction(Request req) throws Exception {
		if (req.msisdn().isEmpty()) {
			return Reply.std(401, "Bạn cần đăng nhập để dự đoán.", null);
		}
		JSONObject match = FootballModule.match(server, req.str("Id"));
		if (match == null) {
			return Reply.std(404, "Không tìm thấy trận đấu " + req.str("Id") + ".", null);
		}
		if (match.optInt("Status") == 1) {
			return Reply.std(400, "Trận đấu đã kết thúc, không nhận dự đoán.", null);
		}
		String choice = req.str("Choice");
		if (!choice.equals("h") && !choice.equals("a") && !choice.equals("d")) {
			return Reply.std(400, "Lựa chọn không hợp lệ.", null);
		}
		State.Member m = member(server, req.msisdn());
		long stake = amount(req.str("Stake"));
		if (stake <= 0 || stake > m.gold) {
			return Reply.std(400, stake <= 0 ? "Số tiền không hợp lệ." : "Không đủ gold. Số dư: " + m.gold + " gold.", null);
		}
		State.Bet bet = new State.Bet();
		bet.matchId = match.optString("Id");
		bet.prediction = true;
		bet.rowLine = 2;
		bet.choice = choice;
		bet.odd = "1";
		bet.rate = 1;
		place(m, bet, stake);
		return Reply.std(100, "Dự đoán thành công " + stake + " gold. Số dư: " + m.gold + " gold.", null);
	}

	private static void place(State.Member m, State.Bet bet, long stake) {
		bet.stake = stake;
		bet.created = System.currentTimeMillis();
		m.gold -= stake;
		m.bets.add(bet);
	}
}
