/* Part of the backend stand-in (see BackendServer): mdl_FanClub, the clubs of sports.json and their threads and comments. */
package com.ralrerio.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FanClubModule implements Module {
	private final BackendServer server;
	/** The threads of every club, oldest first, each with TeamId and its Comments oldest first; read from the catalogue at first use. */
	private List<JSONObject> threads;
	private int nextId;

	FanClubModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		synchronized (server.state) {
			JSONArray clubs = server.catalogue.getJSONArray("fanClubs");
			if (threads == null) {
				threads = new ArrayList<JSONObject>();
				for (int i = 0; i < clubs.length(); i++) {
					JSONArray list = clubs.getJSONObject(i).getJSONArray("Threads");
					for (int j = 0; j < list.length(); j++) {
						JSONObject thread = new JSONObject(list.getJSONObject(j).toString()).put("TeamId", clubs.getJSONObject(i).opt("Id"));
						threads.add(thread);
						nextId = Math.max(nextId, thread.getInt("Id") + 1);
					}
				}
			}
			switch (req.command) {
			case "getAllFanClub": {
				JSONArray out = new JSONArray();
				for (int i = 0; i < clubs.length(); i++) {
					JSONObject club = clubs.getJSONObject(i);
					out.put(new JSONObject().put("Id", club.opt("Id")).put("Name", club.optString("Name"))
							.put("Coach", club.optString("Coach")).put("Picture", club.optString("Picture")));
				}
				return Reply.list(Reply.page(out, req, 0));
			}
			case "getThreadByTeamId": {
				JSONArray out = new JSONArray();
				String team = req.str("TeamId").trim();
				for (int i = threads.size() - 1; i >= 0; i--) {
					JSONObject t = threads.get(i);
					if (team.equals(t.optString("TeamId"))) {
						out.put(new JSONObject().put("Id", t.opt("Id")).put("Title", t.optString("Title"))
								.put("Msisdn", t.optString("Msisdn")).put("CreatedOnUtc", t.optString("CreatedOnUtc")));
					}
				}
				return Reply.list(Reply.page(out, req, 0));
			}
			case "getThreadById": {
				JSONObject t = thread(req.str("Id"));
				if (t == null) {
					return Reply.std(404, "Không tìm thấy chủ đề " + req.str("Id") + ".", null);
				}
				JSONArray comments = t.getJSONArray("Comments");
				JSONArray newest = new JSONArray();
				for (int i = comments.length() - 1; i >= 0; i--) {
					newest.put(comments.get(i));
				}
				return Reply.list(new JSONObject().put("Id", t.opt("Id")).put("Title", t.optString("Title"))
						.put("Body", t.optString("Body")).put("CommentDtos", Reply.page(newest, req, 0)));
			}
			case "addComment": {
				JSONObject t = thread(req.str("ThreadId"));
				String body = req.str("Body").trim();
				if (req.msisdn().isEmpty()) {
					return Reply.std(401, "Bạn cần đăng nhập để bình luận.", null);
				}
				if (t == null) {
					return Reply.std(404, "Không tìm thấy chủ đề " + req.str("ThreadId") + ".", null);
				}
				if (body.isEmpty()) {
					return Reply.std(400, "Nội dung bình luận không được để trống.", null);
				}
				t.getJSONArray("Comments").put(new JSONObject().put("Msisdn", req.msisdn()).put("Body", body).put("CreatedOnUtc", now()));
				return Reply.std(100, "Đã gửi bình luận.", null);
			}
			case "addThread": {
				JSONObject club = Content.find(clubs, req.str("TeamId"));
				String title = req.str("Title").trim();
				String body = req.str("Body").trim();
				if (req.msisdn().isEmpty()) {
					return Reply.std(401, "Bạn cần đăng nhập để tạo chủ đề.", null);
				}
				if (club == null) {
					return Reply.std(404, "Không tìm thấy câu lạc bộ " + req.str("TeamId") + ".", null);
				}
				if (title.isEmpty() || body.isEmpty()) {
					return Reply.std(400, title.isEmpty() ? "Tiêu đề không được để trống." : "Nội dung không được để trống.", null);
				}
				JSONObject t = new JSONObject().put("Id", nextId++).put("TeamId", club.opt("Id")).put("Title", title).put("Body", body)
						.put("Msisdn", req.msisdn()).put("CreatedOnUtc", now()).put("Comments", new JSONArray());
				threads.add(t);
				return Reply.std(100, "Đã tạo chủ đề.", new JSONObject().put("Id", t.get("Id")));
			}
			case "getFanClubByTeamId": {
				JSONObject club = Content.find(clubs, req.str("Id"));
				return club == null ? Reply.std(404, "Không tìm thấy câu lạc bộ " + req.str("Id") + ".", null)
						: Reply.list(new JSONObject().put("Id", club.opt("Id")).put("Name", club.optString("Name"))
								.put("Profile", club.optString("Profile")));
			}
			case "getNewsByTeamId": {
				JSONObject club = Content.find(clubs, req.str("TeamId"));
				JSONArray out = new JSONArray();
				JSONArray news = club == null ? new JSONArray() : club.getJSONArray("News");
				for (int i = 0; i < news.length(); i++) {
					JSONObject n = news.getJSONObject(i);
					out.put(new JSONObject().put("Picture", n.optString("Picture")).put("Title", n.optString("Title")).put("Id", n.getInt("Id"))
							.put("Summary", n.optString("Summary")).put("CreatedOnUtc", n.optString("CreatedOnUtc")).put("IsHot", n.optBoolean("IsHot")));
				}
				return Reply.list(Reply.page(out, req, 0));
			}
			case "getMatchesByTeamId": {
				String team = req.str("TeamId").trim();
				return Reply.list(Reply.page(FootballModule.matches(server,
						m -> team.equals(m.optString("HomeId")) || team.equals(m.optString("AwayId"))), req, 0));
			}
			default:
				return Reply.unknown(req);
			}
		}
	}

	private JSONObject thread(String id) {
		for (JSONObject t : threads) {
			if (t.optString("Id").equals(id.trim())) {
				return t;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
	}
}
