/* Part of the backend stand-in (see BackendServer): what the requests change, held in memory. */
package com.ralrerio.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
	/** Accounts of mdl_Customer by msisdn. */
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	/** Fun Goal members of mdl_Betting by msisdn. */
	public final Map<String, Member> members = new HashMap<String, Member>();
	/** Gifts of mdl_Customer/sendGift that billing let through, in order. */
	public final List<Sent> gifts = new ArrayList<Sent>();
	/** Shares of mdl_Customer/share, in order. */
	public final List<Sent> shares = new ArrayList<Sent>();
	/** Clicks of mdl_App/clickAdvertisement by ad id. */
	public final Map<String, Integer> adClicks = new HashMap<String, Integer>();
	/** Push tokens of mdl_App/registerDevice, each with the msisdn it came with. */
	public final Map<String, String> deviceTokens = new HashMap<String, String>();
	/** The latest app version mdl_App/checkVersion reports; above "1.0" the app offers an update. */
	public String appVersion = "1.0";

	public static String normalise(String msisdn) {
		String m = msisdn == null ? "" : msisdn.trim();
		if (m.startsWith("+84")) {
			return "0" + m.substring(3);
		}
		if (m.startsWith("84") && m.length() > 2) {
			return "0" + m.substring(2);
		}
		return m;
	}

	public static class Account {
		public String password;
		public boolean confirmed;
		public String verificationCode;
		public String resetCode;
	}

	/** One item (or the app) sent from one subscriber to another. */
	public static class Sent {
		public final String type;
		public final String id;
		public final String from;
		public final String to;

		Sent(String type, String id, String from, String to) {
			this.type = type;
			this.id = id;
			this.from = from;
			this.to = to;
		}
	}

	/** A subscriber's sports games: the Fun Goal profile and gold, bets, match follows and trivia points. */
	public static class Member {
		public int level = 1;
		public long gold;
		public String fullName = "";
		public String email = "";
		/** "" or dd/MM/yyyy. */
		public String bod = "";
		/** 0 Nam, 1 Nữ. */
		public int gender;
		public final List<Bet> bets = new ArrayList<Bet>();
		/** Ids of the matches followed by SMS. */
		public final java.util.Set<String> follows = new java.util.HashSet<String>();
		public long triviaPoints;
		public int triviaGames;
	}

	/** One bet of mdl_Betting/addBetting: form (a) on a rate of the match, form (b) a winner prediction. */
	public static class Bet {
		public String matchId;
		/** true for form (b), the prediction game of Id/Choice/Stake. */
		public boolean prediction;
		/** 1 Châu Á, 2 Tài Xỉu (0 for a prediction). */
		public int betType;
		/** 1 Hiệp 1, 2 Cả trận. */
		public int rowLine;
		/** h or a; for a prediction also d (draw). */
		public String choice;
		public String odd;
		public double rate;
		public long stake;
		public long created;
		public boolean settled;
		/** Once settled: 1 won, 0 stake returned, -1 lost. */
		public int outcome;
		/** Gold given back at settlement. */
		public long payout;
	}
}
