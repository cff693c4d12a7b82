/*
 * Covers the trivia game and the prediction game. The tests reach the menus, the rules and awards
 * pages, a played trivia game with its 50/50, question change and score, and the quota and login
 * gates. They also check both rankings, the prediction history with its date range, and cases that
 * must hold up: a pull during a first load, a date picker surviving recreation, and a ranking
 * reply with a bad entry. Tests seed the server's state or catalogue before opening screens:
 * predict adds bets to members, and finishMatch settles a match. answer finds the on-screen
 * question in the catalogue to tap its right option or a wrong one. Static TaiKhoan flags are set
 * directly where a test needs a guest or a nearly spent quota.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.aDuDoan;
import com.ralrerio.server.State;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

/** J45–J49: trivia rules, game and ranking; the prediction game's history, points, ranking and texts. */
@RunWith(RobolectricTestRunner.class)
public class TriviaPredictionJobsTest extends AppTestSupport {

	/** J45: menu "Đấu trường thể thao" → Trivia → rules, then awards. */
	@Test
	public void readsTriviaRulesAndAwards() throws Exception {
		Home home = startApp();
		Trivia menu = fromMenu(home, "Đấu trường thể thao", Trivia.class);
		// Rules and awards both open Triviagioithieu; only the title and the HTML taken from the
		// catalogue tell which one was opened.
		menu.thele.performClick();
		Triviagioithieu rules = follow(menu, Triviagioithieu.class);
		assertTrue(screenText(rules).contains("Thể lệ chơi"));
		assertTrue(html(rules.findViewById(R.id.tvgioithieu_trivia)).contains(server.catalogue.getJSONObject("trivia").getString("Rules")));
		menu.gioithieu.performClick();
		Triviagioithieu awards = follow(menu, Triviagioithieu.class);
		assertTrue(screenText(awards).contains("Giải thưởng"));
		assertTrue(html(awards.findViewById(R.id.tvgioithieu_trivia)).contains(server.catalogue.getJSONObject("trivia").getString("Awards")));
	}

	/** J46: a game on the free quota: timer, 50/50, change question, right answers score, a wrong one ends it; play again. */
	@Test
	public void playsTriviaSendsTheScoreAndPlaysAgain() throws Exception {
		Home home = startApp();
		signIn("0912000555", "matkhau");
		// Cutting the catalogue's questions to the first five before the menu opens keeps the game
		// and answer's lookup on the same small set.
		JSONObject trivia = server.catalogue.getJSONObject("trivia");
		JSONArray five = new JSONArray();
		for (int i = 0; i < 5; i++) {
			five.put(trivia.getJSONArray("Questions").get(i));
		}
		trivia.put("Questions", five);
		Trivia menu = fromMenu(home, "Đấu trường thể thao", Trivia.class);
		menu.batdau.performClick();
		TriViaChiTiet game = follow(menu, TriViaChiTiet.class);
		// The free counter reads 2 once the game opens and 1 after the replay at the end, so each
		// game start spends one.
		assertEquals(2, TaiKhoan.xemtrivia);
		waitFor(() -> game.cauhoi.getText().length() > 0);
		assertEquals("Câu hỏi số 1", game.socauhoi.getText().toString());
		// Right after the first question appears, the countdown text is a number above 50.
		assertTrue(Integer.parseInt(game.timetrivia.getText().toString().trim()) > 50);
		game.luachon50.performClick();
		// The 50/50 choice leaves two of the four option buttons visible.
		assertEquals(2, visibleOptions(game));
		answer(game, true);
		assertEquals("1", game.diem.getText().toString());
		assertEquals("Câu hỏi số 2", game.socauhoi.getText().toString());
		String question = game.cauhoi.getText().toString();
		// Changing the question replaces the text but keeps the question counter, so the next
		// right answer still belongs to question 2.
		game.doicauhoi.performClick();
		assertNotEquals(question, game.cauhoi.getText().toString());
		answer(game, true);
		// The score goes from 1 to 3 on that second right answer, so points are not one per
		// answer. The end dialog quotes the same 3.
		assertEquals("3", game.diem.getText().toString());
		answer(game, false);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rất tiếc, bạn đã trả lời sai. Bạn được 3 điểm", shadowOf(end).getMessage().toString());
		// The positive button both sends the score, as the saved-3 toast shows, and starts a new
		// game.
		end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Đã lưu 3 điểm. Tổng điểm của bạn: 3.".equals(lastToast()));
		// The wait ends when cauhoi1a to cauhoi4a are all invisible. After that the counter is
		// back at question 1 with all four options visible, so play again really restarted.
		waitFor(() -> game.cauhoi1a.getVisibility() == View.INVISIBLE && game.cauhoi2a.getVisibility() == View.INVISIBLE
				&& game.cauhoi3a.getVisibility() == View.INVISIBLE && game.cauhoi4a.getVisibility() == View.INVISIBLE);
		assertEquals("Câu hỏi số 1", game.socauhoi.getText().toString());
		assertEquals(4, visibleOptions(game));
		answer(game, true);
		assertEquals("1", game.diem.getText().toString());
		assertEquals(1, TaiKhoan.xemtrivia);
	}

	/** J46 past the quota: a guest gets the login prompt; "Chơi lại" without service offers it (the guest's score is not kept). */
	@Test
	public void triviaPastTheQuotaNeedsLoginAndService() throws Exception {
		Home home = startApp();
		// A guest with one free game left: the first start spends it and opens the game, and the
		// second start shows the login prompt instead.
		TaiKhoan.isdangnhap = false;
		TaiKhoan.xemtrivia = 1;
		Trivia menu = fromMenu(home, "Đấu trường thể thao", Trivia.class);
		menu.batdau.performClick();
		TriViaChiTiet game = follow(menu, TriViaChiTiet.class);
		menu.batdau.performClick();
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
		waitFor(() -> game.cauhoi.getText().length() > 0);
		answer(game, false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The guest's score is never sent. The toast says so, the next alert offers the service,
		// and no member has been created on the server.
		waitFor(() -> "Bạn chưa đăng nhập nên điểm không được lưu.".equals(lastToast()));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Bạn chưa đăng ký dịch vụ."));
		assertTrue(server.state.members.isEmpty());
	}

	/** J47: after a game ends with "Thoát", thanhtich → the ranking shows the points just sent. */
	@Test
	public void triviaRankingShowsThePointsJustSent() throws Exception {
		Home home = startApp();
		// Another member with 12 points from 2 games ranks above the player, whose single right
		// answer makes 1 point.
		State.Member other = new State.Member();
		other.triviaPoints = 12;
		other.triviaGames = 2;
		server.state.members.put("0912000888", other);
		signIn("0912000666", "matkhau");
		Trivia menu = fromMenu(home, "Đấu trường thể thao", Trivia.class);
		menu.batdau.performClick();
		TriViaChiTiet game = follow(menu, TriViaChiTiet.class);
		waitFor(() -> game.cauhoi.getText().length() > 0);
		answer(game, true);
		answer(game, false);
		// The negative button ends the game, and the score is still sent, as the saved-1 toast
		// shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "Đã lưu 1 điểm. Tổng điểm của bạn: 1.".equals(lastToast()));
		menu.thanhtich.performClick();
		BXHTrivia rank = follow(menu, BXHTrivia.class);
		waitFor(() -> rank.adapterBXH.getCount() == 3);
		// The ranking text lists 0912000888 with its 12 points ahead of 0912000666 with the 1
		// point just sent.
		assertTrue(screenText(rank).contains("1\n0912000888\n12\n2\n0912000666\n1\n"));
	}

	/** J48: DuDoanTheThao batdau (logged in) → my predictions between the two dates (last days by default) and my points. */
	@Test
	public void showsMyPredictionsBetweenTwoDatesAndMyPoints() throws Exception {
		startApp();
		signIn("0912000777", "matkhau");
		// The bets are 10, 1 and 0 days old. Rows come newest first, so the default range shows
		// the bet on 3015 placed today, then the one from a day ago. The 10-day-old bet appears
		// only after the start date moves back.
		predict("0912000777", "3020", "h", 10);
		predict("0912000777", "3019", "a", 1);
		predict("0912000777", "3015", "h", 0);
		// Settling 3015 as 2 - 1 makes the home pick on it a win (Thắng), which gives the single
		// point shown in the header.
		finishMatch("3015", "2 - 1");
		DuDoanTheThao menu = open(DuDoanTheThao.class, new Intent());
		menu.batdau.performClick();
		LichSuDuDoan history = follow(menu, LichSuDuDoan.class);
		// The adapter is taken once. Later waits poll its count, which changes as the list
		// reloads.
		ListAdapter rows = items(((PullToRefreshListView) history.findViewById(R.id.lvlichsu)).getRefreshableView());
		waitFor(() -> rows.getCount() == 2);
		aDuDoan won = (aDuDoan) rows.getItem(0);
		aDuDoan open = (aDuDoan) rows.getItem(1);
		assertEquals("Hà Nội FC 2 - 1 Hoàng Anh Gia Lai Thắng", won.getTenDoi1() + " " + won.getTySo1() + " - " + won.getTySo2() + " " + won.getTenDoi2() + " " + won.getTrangThaiCuoc());
		assertEquals("Công an Hà Nội - Hà Nội FC Chờ kết quả", open.getTenDoi1() + " - " + open.getTenDoi2() + " " + open.getTrangThaiCuoc());
		waitFor(() -> screenText(history).contains("Số điện thoại:\n0912000777\nĐiểm:\n1\nLevel:\n1"));
		// An earlier start date reloads the list with the 10-day-old prediction.
		history.findViewById(R.id.llNgayBatDau).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Fifteen days back takes in the 10-day-old bet. DatePicker months count from 0, hence
		// getMonthValue() - 1.
		LocalDate start = LocalDate.now().minusDays(15);
		picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// The reload adds the old bet as the third row, after the two newer ones.
		waitFor(() -> rows.getCount() == 3);
		aDuDoan old = (aDuDoan) rows.getItem(2);
		assertEquals("SHB Đà Nẵng - Hà Nội FC Thua", old.getTenDoi1() + " - " + old.getTenDoi2() + " " + old.getTrangThaiCuoc());
	}

	/** J48 logged out: batdau shows the login prompt and no history. */
	@Test
	public void predictionHistoryNeedsLogin() {
		startApp();
		TaiKhoan.isdangnhap = false;
		DuDoanTheThao menu = open(DuDoanTheThao.class, new Intent());
		menu.batdau.performClick();
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
		// The menu starts no activity, so the history screen never opens for a guest.
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	/** J49: DuDoanTheThao → ranking by points (betRank), rules (betInfo) and awards (betAward). */
	@Test
	public void showsThePredictionRankingRulesAndAwards() throws Exception {
		startApp();
		// 0912000202 has two unsettled bets, and 84912000101 has one bet that wins on 3015.
		predict("84912000101", "3015", "h", 0);
		predict("0912000202", "3005", "a", 3);
		predict("0912000202", "3009", "h", 2);
		finishMatch("3015", "2 - 1");
		DuDoanTheThao menu = open(DuDoanTheThao.class, new Intent());
		menu.thanhtich.performClick();
		BXHDuDoan rank = follow(menu, BXHDuDoan.class);
		waitFor(() -> rank.adapterBXH.getCount() == 3);
		// The ranking lists 0912000202 before 0912000101. The latter was entered with the 84
		// prefix and is shown with a leading 0.
		assertTrue(screenText(rank).contains("1\n0912000202\n2\n2\n0912000101\n1\n"));
		menu.thele.performClick();
		Dudoangioithieu rules = follow(menu, Dudoangioithieu.class);
		assertTrue(screenText(rules).contains("Thể lệ"));
		assertTrue(html(rules.findViewById(R.id.tvgioithieu_trivia)).contains(server.catalogue.getJSONObject("betting").getString("Info")));
		menu.gioithieu.performClick();
		Dudoangioithieu awards = follow(menu, Dudoangioithieu.class);
		assertTrue(screenText(awards).contains("Giải thưởng"));
		assertTrue(html(awards.findViewById(R.id.tvgioithieu_trivia)).contains(server.catalogue.getJSONObject("betting").getString("Award")));
	}

	/** A pull while the history's first page loads ends with that page. */
	@Test
	public void aPullDuringTheFirstHistoryLoadEndsWithIt() {
		startApp();
		signIn("0912000778", "matkhau");
		DuDoanTheThao menu = open(DuDoanTheThao.class, new Intent());
		// The lambda opens the history and returns its list; pullWhilePending pulls that list
		// while the first page is still loading.
		pullWhilePending(() -> {
			menu.batdau.performClick();
			return (PullToRefreshListView) follow(menu, LichSuDuDoan.class).findViewById(R.id.lvlichsu);
		});
	}

	/** The history's start-date picker is open when the screen is re-created (rotation); a date picked then still applies. */
	@Test
	public void theHistoryDatePickerOutlivesARotation() {
		startApp();
		signIn("0912000779", "matkhau");
		predict("0912000779", "3020", "h", 1);
		DuDoanTheThao menu = open(DuDoanTheThao.class, new Intent());
		menu.batdau.performClick();
		// The screen is built through a controller so that recreate can be driven on the same
		// controller.
		ActivityController<LichSuDuDoan> screen = Robolectric.buildActivity(LichSuDuDoan.class, nextIntent(menu)).setup();
		ListAdapter rows = items(((PullToRefreshListView) screen.get().findViewById(R.id.lvlichsu)).getRefreshableView());
		waitFor(() -> rows.getCount() == 1);
		screen.get().findViewById(R.id.llNgayBatDau).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		// recreate mimics a rotation, and the wait requires the picker to be showing again for the
		// new instance.
		screen.recreate();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, so 5 January 2025 must appear day first, as 5/1/2025.
		picker.updateDate(2025, 0, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ((TextView) screen.get().findViewById(R.id.tvNgayBatDau)).getText().toString().equals("5/1/2025"));
	}

	/** A pull while the prediction ranking first loads ends with that load. */
	@Test
	public void aPullDuringTheFirstRankingLoadEndsWithIt() {
		startApp();
		DuDoanTheThao menu = open(DuDoanTheThao.class, new Intent());
		pullWhilePending(() -> {
			menu.thanhtich.performClick();
			return (PullToRefreshListView) follow(menu, BXHDuDoan.class).findViewById(R.id.lvGiaiDauCT);
		});
	}

	/** A ranking reply whose second entry lacks its points shows the entries before it. */
	@Test
	public void aPredictionRankingWithABadEntryShowsTheEntriesBeforeIt() throws Exception {
		startApp();
		predict("0912000202", "3005", "a", 3);
		predict("0912000303", "3009", "h", 2);
		DuDoanTheThao menu = open(DuDoanTheThao.class, new Intent());
		menu.thanhtich.performClick();
		BXHDuDoan rank = follow(menu, BXHDuDoan.class);
		waitFor(() -> rank.adapterBXH.getCount() == 3);
		// The reply is fed straight to onResultData. Its first entry is complete and its second
		// lacks Point, so the list must show 0912000404 and none of the rows loaded before.
		rank.onResultData(reply(obNetwork.Typer.BXHDUDOAN, "{\"Data\":[{\"Msisdn\":\"0912000404\",\"Point\":4},{\"Msisdn\":\"0912000505\"}]}"));
		waitFor(() -> screenText(rank).contains("1\n0912000404\n4\n"));
		assertFalse(screenText(rank).contains("0912000202"));
	}

	/** A trivia ranking reply whose second entry lacks its points shows the entries before it. */
	@Test
	public void aTriviaRankingWithABadEntryShowsTheEntriesBeforeIt() throws Exception {
		// Two players with 3 points each give the first trivia ranking load its rows before the
		// bad reply replaces them.
		for (String msisdn : new String[] {"0912000202", "0912000303"}) {
			State.Member player = new State.Member();
			player.triviaPoints = 3;
			player.triviaGames = 1;
			server.state.members.put(msisdn, player);
		}
		Trivia menu = fromMenu(startApp(), "Đấu trường thể thao", Trivia.class);
		menu.thanhtich.performClick();
		BXHTrivia rank = follow(menu, BXHTrivia.class);
		waitFor(() -> rank.adapterBXH.getCount() == 3);
		rank.onResultData(reply(obNetwork.Typer.BXHTRIVIA, "{\"Data\":[{\"Msisdn\":\"0912000404\",\"Point\":4},{\"Msisdn\":\"0912000505\"}]}"));
		waitFor(() -> screenText(rank).contains("1\n0912000404\n4\n"));
		assertFalse(screenText(rank).contains("0912000202"));
	}

	/** The match ends with this result, so its predictions settle. */
	private void finishMatch(String id, String result) throws Exception {
		// Every match whose Id equals the given id is marked finished (Status 1) with the result.
		// optString returns "" for entries without an Id instead of throwing.
		JSONArray matches = server.catalogue.getJSONArray("matches");
		for (int i = 0; i < matches.length(); i++) {
			if (matches.getJSONObject(i).optString("Id").equals(id)) {
				matches.getJSONObject(i).put("Status", 1).put("Result", result);
			}
		}
	}

	/** A prediction of the winner (h, a or d) placed some days ago. */
	private void predict(String msisdn, String matchId, String choice, int daysAgo) {
		// Every field besides the match, the choice and the time is a fixed value.
		State.Bet bet = new State.Bet();
		bet.matchId = matchId;
		bet.prediction = true;
		bet.rowLine = 2;
		bet.choice = choice;
		bet.odd = "1";
		bet.rate = 1;
		bet.stake = 100;
		// created moves back by whole days, for example 10 days is 864000000 ms. The 24L makes the
		// product long for any day count.
		bet.created = System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000;
		// computeIfAbsent creates the member on its first bet, so a number needs no prior sign-up.
		server.state.members.computeIfAbsent(msisdn, m -> new State.Member()).bets.add(bet);
	}

	/** Taps the right (or a wrong) option of the question on screen and lets its blink run out. */
	private void answer(TriViaChiTiet game, boolean right) throws Exception {
		// Finds the catalogue question whose text and option labels match the screen, maps its
		// answer letter A to D to index 0 to 3, and taps that option. A wrong answer taps the next
		// option round: answer C gives index 2 and the wrong tap hits 3, while answer D gives 3
		// and the wrong tap wraps to 0. With no match, correct stays -1, so a right tap throws
		// ArrayIndexOutOfBoundsException and a wrong tap hits option 0.
		JSONArray questions = server.catalogue.getJSONObject("trivia").getJSONArray("Questions");
		Button[] options = {game.cauhoi1, game.cauhoi2, game.cauhoi3, game.cauhoi4};
		int correct = -1;
		for (int i = 0; i < questions.length(); i++) {
			// some questions share their text, so the options tell them apart
			JSONArray shown = questions.getJSONObject(i).getJSONArray("AnswerDto");
			boolean same = questions.getJSONObject(i).getString("Content").equals(game.cauhoi.getText().toString());
			for (int k = 0; k < shown.length(); k++) {
				// The &= keeps same false once any option differs. A question with fewer than four
				// answers compares only those.
				same &= shown.getJSONObject(k).getString("Answer").equals(options[k].getText().toString());
			}
			if (same) {
				correct = "ABCD".indexOf(questions.getJSONObject(i).getString("Answer").toUpperCase());
			}
		}
		options[right ? correct : (correct + 1) % 4].performClick();
		// Three seconds on the main looper let the answer's blink finish before the next check
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/**
	 * Counts the option buttons that are VISIBLE; both hidden and gone buttons are left out.
	 */
	private static int visibleOptions(TriViaChiTiet game) {
		int n = 0;
		for (Button b : new Button[] {game.cauhoi1, game.cauhoi2, game.cauhoi3, game.cauhoi4}) {
			n += b.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}
}
