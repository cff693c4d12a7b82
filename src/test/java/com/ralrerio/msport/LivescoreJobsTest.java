/*
 * Robolectric tests that drive the live-score screens against the in-process server fixture and
 * check what each screen lists. The screens covered are Home's live-score page, the league list
 * DSGiaiDau, a league's menu DSGiaiDauCT with the fixtures, live, results, standings and
 * top-scorer screens behind it, and the four-page match detail LiveScoreChiTietDangDa with its SMS
 * follow button. The private helpers chain together: league opens the list and taps a league,
 * openRow taps a row of the resulting menu, and page and html reach into the detail pager. Loads
 * finish asynchronously, so every count or text is read only after waitFor sees it. Holding
 * server.gate, directly or through pullWhilePending, delays replies so a pull or a screen's end
 * can happen before the first load arrives.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.object.TaiKhoan;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Issue 8: live scores, leagues and a match's detail (jobs J26-J32). */
@RunWith(RobolectricTestRunner.class)
public class LivescoreJobsTest extends AppTestSupport {

	/**
	 * The PullToRefreshListView wraps the real ListView, and adapters, taps and row counts all act
	 * on that inner list. A ClassCastException follows if id names a view of another type.
	 */
	static ListView pullList(View parent, int id) {
		return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
	}

	/** The league list as the menu row "Livescore" opens it, then the league at row index. */
	private static DSGiaiDauCT league(int index) {
		// A fresh DSGiaiDau is started with an empty Intent, independent of any screen the test
		// already has open.
		DSGiaiDau leagues = open(DSGiaiDau.class, new Intent());
		ListView list = pullList(leagues.getWindow().getDecorView(), R.id.lvDSGiaiDau);
		// More than four entries means positions 1 to 4 exist, which covers every index the tests
		// pass (0, 2 and 3).
		waitFor(() -> list.getAdapter().getCount() > 4);
		// Position 0 is not a league row, so league index i sits at position i + 1; league(3) taps
		// position 4, which the tests expect to open "V-League".
		tap(list, index + 1);
		return follow(leagues, DSGiaiDauCT.class);
	}

	private static <T extends android.app.Activity> T openRow(DSGiaiDauCT menu, int row, Class<T> type) {
		// Menu rows have no leading entry: row 0 opens fixtures, row 3 standings and row 4 top
		// scorers, as the tests below rely on.
		tap((ListView) menu.findViewById(R.id.lvDSGiaiDauCT), row);
		return follow(menu, type);
	}

	/** Page `index` of a match's detail pager. */
	private static View page(LiveScoreChiTietDangDa match, int index) {
		// The pager can have no page built at a given index yet, so callers wait for page(match,
		// 3) to be non-null before reading any page.
		return page(match, R.id.viewPager_tuongthuat, index).getView();
	}

	private static String html(View page) {
		return html((WebView) page.findViewById(R.id.wvTuongThuatDangDa));
	}

	private static ListView homeLivescore(Home home) {
		// Page 0 of Home's page_home pager holds the live scores.
		ListView list = pageList(home, R.id.page_home, 0).getRefreshableView();
		// More than ten entries ensures the league headings and matches the tests index into, up
		// to the "V-League" heading, are loaded.
		waitFor(() -> list.getAdapter().getCount() > 10);
		return list;
	}

	@Test
	public void homeShowsTodaysLiveScoresByLeague() {
		Home home = startApp();
		ListView list = homeLivescore(home);
		List<String> rows = rows(list);
		// League headings and their matches share one list: position 1 is a heading, position 2
		// its first match, and so on.
		assertEquals("Ngoại hạng Anh", rows.get(1));
		assertEquals("MU 19:00 30/05/2025 1 - 1 LIV", rows.get(2));
		// A match not yet played shows "? - ?" in place of the score.
		assertEquals("MCI 02:00 01/06/2025 ? - ? TOT", rows.get(4));
		assertTrue(rows.contains("La Liga") && rows.contains("V-League") && !rows.contains("Cúp C1 châu Âu"));
		// Position 2 is a match in progress, and its row animates the ivNhapNhay view.
		assertTrue(list.getAdapter().getView(2, null, list).findViewById(R.id.ivNhapNhay).getAnimation() != null);
		// The end-of-list footer is not a row a tap can pick.
		assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));
		// Tapping a heading row, not a match row, opens that league's menu.
		tap(list, rows.indexOf("V-League"));
		DSGiaiDauCT menu = follow(home, DSGiaiDauCT.class);
		assertEquals("V-League", text(menu, R.id.tvgiaidau));
	}

	@Test
	public void homeEndFooterTakesNoTapAndGoesWhenARefreshBringsAFullPage() throws Exception {
		Home home = startApp();
		ListView list = homeLivescore(home);
		// The footer count is taken before the refresh so the test can later check that exactly
		// one footer goes away.
		int footers = list.getFooterViewsCount();
		// The last position is the end-of-list footer; tapping it must start no activity.
		tap(list, list.getCount() - 1);
		assertNull(shadowOf(home).getNextStartedActivity());
		JSONArray leagues = server.catalogue.getJSONArray("leagues");
		// Seventeen extra leagues, added to the server catalogue, make the next refresh return a
		// full page instead of a short last page.
		for (int i = 0; i < 17; i++) {
			leagues.put(new JSONObject().put("Id", 100 + i).put("Name", "Giải " + i).put("Highlights", true));
		}
		PullToRefreshListView ptr = pageList(home, R.id.page_home, 0);
		pullToRefresh(ptr);
		// "Giải 16" is the last league added (i = 16), and waiting on it together with
		// isRefreshing false ensures the whole refresh has run.
		waitFor(() -> rows(list).contains("Giải 16") && !ptr.isRefreshing());
		assertEquals(footers - 1, list.getFooterViewsCount());
	}

	@Test
	public void leagueListOpensALeagueMenuWithItsLiveCount() {
		startApp();
		DSGiaiDauCT menu = league(3);
		assertEquals("V-League", text(menu, R.id.tvgiaidau));
		ListView rows = (ListView) menu.findViewById(R.id.lvDSGiaiDauCT);
		assertEquals(List.of("Lịch thi đấu", "Đang diễn ra 2  trận đang đá", "Kết quả", "Bảng xếp hạng", "TOP ghi bàn"), rows(rows));
		ViewGroup strip = (ViewGroup) menu.findViewById(R.id.llbtnDSGiaiDau);
		// The strip holds four league buttons; clicking one switches the menu to that league in
		// place, without starting another screen.
		assertEquals(4, strip.getChildCount());
		strip.getChildAt(2).performClick();
		assertEquals("Cúp C1 châu Âu", text(menu, R.id.tvgiaidau));
		// The live row counts only that league's matches in progress: 2 for the first league
		// shown, 1 after the switch.
		assertEquals("Đang diễn ra 1  trận đang đá", rows(rows).get(1));
	}

	@Test
	public void leagueRowsShowFixturesLiveMatchesAndResults() {
		startApp();
		DSGiaiDauCT menu = league(3);
		// Each inner array holds the title expected in tv_GiaiDau, then the rows expected from
		// position 1 onward, for menu rows 0, 1 and 2 in turn.
		String[][] expected = {
				{"Lịch thi đấu", "VTL 19:15 31/05/2025 ? - ? ĐN", "HAGL 17:00 01/06/2025 ? - ? NĐ", "CAHN 19:15 01/06/2025 ? - ? HN"},
				{"Đang diễn ra", "HN 19:00 30/05/2025 2 - 1 HAGL", "NĐ 19:00 30/05/2025 0 - 0 CAHN"},
				{"Kết quả", "ĐN 18:00 24/05/2025 1 - 3 HN", "HAGL 17:00 25/05/2025 2 - 2 CAHN", "NĐ 18:00 25/05/2025 1 - 0 VTL"}};
		for (int row = 0; row < 3; row++) {
			// The same menu is reused on each pass, so it must stay usable after it has started a
			// screen.
			GiaiDauChiTiet matches = openRow(menu, row, GiaiDauChiTiet.class);
			ListView list = pullList(matches.getWindow().getDecorView(), R.id.lvGiaiDauCT);
			// More than three entries guarantees positions 1 to 3, the most any expected array
			// needs, since the longest has four elements.
			waitFor(() -> list.getAdapter().getCount() > 3);
			List<String> shown = rows(list);
			assertEquals(expected[row][0], text(matches, R.id.tv_GiaiDau));
			// Only positions 1 to length - 1 are compared, so any footer or later rows are
			// ignored; for the live row that is positions 1 and 2.
			assertEquals(List.of(expected[row]).subList(1, expected[row].length), shown.subList(1, expected[row].length));
		}
	}

	@Test
	public void standingsShowFlatAndGroupedTables() {
		startApp();
		// League 0's standings form one table: position 1 holds the column titles and positions 2
		// to 7 the teams ranked 1 to 6.
		GiaiDauChiTiet_BXH flat = openRow(league(0), 3, GiaiDauChiTiet_BXH.class);
		ListView list = pullList(flat.getWindow().getDecorView(), R.id.lvGiaiDauCT);
		waitFor(() -> list.getAdapter().getCount() > 3);
		List<String> rows = rows(list);
		assertEquals("Bảng xếp hạng", text(flat, R.id.tv_GiaiDau));
		assertEquals("STT Đội bóng Trận HS Điểm", rows.get(1));
		assertEquals("1 Liverpool 30 53 - 7 79", rows.get(2));
		assertEquals("6 Arsenal 30 8 - 52 8", rows.get(7));
		// League 2's standings are grouped: a group heading at position 2 is followed by team rows
		// at 3 to 6, then the next heading at 7.
		GiaiDauChiTiet_BXH grouped = openRow(league(2), 3, GiaiDauChiTiet_BXH.class);
		ListView groups = pullList(grouped.getWindow().getDecorView(), R.id.lvGiaiDauCT);
		waitFor(() -> groups.getAdapter().getCount() > 3);
		rows = rows(groups);
		assertEquals(List.of("Bảng A", "1 Bayern München 6 11 - 1 16"), rows.subList(2, 4));
		assertEquals("Bảng B", rows.get(7));
	}

	@Test
	public void topScorersScreenListsTheLeaguesScorers() {
		startApp();
		GiaiDauChiTiet_TopGhiBan top = openRow(league(0), 4, GiaiDauChiTiet_TopGhiBan.class);
		ListView list = pullList(top.getWindow().getDecorView(), R.id.lvGiaiDauCT);
		waitFor(() -> list.getAdapter().getCount() > 3);
		List<String> rows = rows(list);
		assertEquals("TOP ghi bàn", text(top, R.id.tv_GiaiDau));
		// The header icon is checked through the drawable's resource id, which Robolectric's
		// shadow records.
		assertEquals(R.drawable.icon_topghiban, shadowOf(top.findViewById(R.id.iv_GiaiDau).getBackground()).getCreatedFromResId());
		assertEquals(List.of("1 Kevin Costa Arsenal 22", "2 Lucas Dubois Liverpool 21"), rows.subList(1, 3));
	}

	/** Opens the menu's row while replies are held back, pulls, and checks the pull ends with the first load. */
	private void pullWhileOpening(DSGiaiDauCT menu, int row, Class<? extends android.app.Activity> type) {
		// The supplier opens the screen while pullWhilePending holds replies back, so the pull
		// starts before the first load has arrived.
		PullToRefreshListView list = pullWhilePending(() -> (PullToRefreshListView) openRow(menu, row, type).findViewById(R.id.lvGiaiDauCT));
		// Rows appearing afterwards show that the held-back load was still displayed once
		// released.
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 3);
	}

	@Test
	public void aPullWhileTheLeagueListLoadsEndsWithThatLoad() {
		startApp();
		PullToRefreshListView list = pullWhilePending(() -> (PullToRefreshListView) open(DSGiaiDau.class, new Intent()).findViewById(R.id.lvDSGiaiDau));
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 4);
	}

	@Test
	public void aPullWhileLeagueMatchesLoadEndsWithThatLoad() {
		startApp();
		// Row 0 of league 3 opens its fixtures.
		pullWhileOpening(league(3), 0, GiaiDauChiTiet.class);
	}

	@Test
	public void aPullWhileStandingsLoadEndsWithThatLoad() {
		startApp();
		// Row 3 of league 0 opens its standings.
		pullWhileOpening(league(0), 3, GiaiDauChiTiet_BXH.class);
	}

	@Test
	public void aPullWhileTopScorersLoadEndsWithThatLoad() {
		startApp();
		// Row 4 of league 0 opens its top scorers.
		pullWhileOpening(league(0), 4, GiaiDauChiTiet_TopGhiBan.class);
	}

	@Test
	public void matchDetailShowsHeaderFormRatesLineUpsAndCommentary() {
		Home home = startApp();
		// Position 3 of Home's live-score list is a match in progress, so the detail header reads
		// "Đang diễn ra".
		tap(homeLivescore(home), 3);
		LiveScoreChiTietDangDa match = follow(home, LiveScoreChiTietDangDa.class);
		// Both conditions are needed: the pager appears only after the match loads, and page 3 may
		// be built later still.
		waitFor(() -> match.findViewById(R.id.viewPager_tuongthuat).isShown() && page(match, 3) != null);
		assertEquals("Đang diễn ra ARS 2 - 0 CHE", text(match, R.id.tvDangDa) + " " + text(match, R.id.tvDoi1CTDangDa) + " "
				+ text(match, R.id.tvKetQuaCTDangDa) + " " + text(match, R.id.tvDoi2CTDangDa));
		// The pager opens on page 1, the rates, not on page 0.
		assertEquals(1, ((ViewPager) match.findViewById(R.id.viewPager_tuongthuat)).getCurrentItem());
		assertTrue(html(page(match, 0)).contains("<b>Arsenal</b>: T-T-B-T-T"));
		assertEquals(List.of("Châu Á Cả trận 0.95 -0.5 0.90", "Tài Xỉu Cả trận 0.92 2.5 0.93"), rows((ListView) page(match, 1).findViewById(R.id.lvtyle)));
		assertTrue(html(page(match, 2)).contains("<b>Chelsea</b> (4-4-2)"));
		match.findViewById(R.id.btn_TuongThuat).performClick();
		// The btn_TuongThuat button jumps straight to page 3, the commentary.
		assertEquals(3, ((ViewPager) match.findViewById(R.id.viewPager_tuongthuat)).getCurrentItem());
		ListView commentary = pullList(page(match, 3), R.id.lv);
		waitFor(() -> commentary.getAdapter().getCount() > 3);
		assertEquals("19' Bàn thắng cho Arsenal! 2 - 0", rows(commentary).get(1));
		// A finished match whose commentary is an HTML page.
		LiveScoreChiTietDangDa finished = open(LiveScoreChiTietDangDa.class, new Intent().putExtra("id", "3005"));
		// The wait ends only once loadDataWithBaseURL has been called, so html() below reads the
		// loaded page.
		waitFor(() -> page(finished, 3) != null && shadowOf((WebView) page(finished, 3).findViewById(R.id.wvTuongThuatDangDa)).getLastLoadDataWithBaseURL() != null);
		assertEquals("Kết quả CHE 1 - 2 MU", text(finished, R.id.tvDangDa) + " " + text(finished, R.id.tvDoi1CTDangDa) + " "
				+ text(finished, R.id.tvKetQuaCTDangDa) + " " + text(finished, R.id.tvDoi2CTDangDa));
		assertTrue(html(page(finished, 3)).contains("Chelsea 1 - 2 Manchester United"));
	}

	@Test
	public void aMatchRestoredByTheSystemShowsItsPagesAgain() {
		// The match is opened without startApp, so restoring it relies only on the activity's own
		// state.
		LiveScoreChiTietDangDa match = open(LiveScoreChiTietDangDa.class, new Intent().putExtra("id", "3002"));
		waitFor(() -> match.findViewById(R.id.viewPager_tuongthuat).isShown() && page(match, 3) != null);
		// After the system re-creates the screen, every one of the four pages must show its
		// content again.
		LiveScoreChiTietDangDa again = restored(match);
		assertTrue(html(page(again, 0)).contains("<b>Arsenal</b>: T-T-B-T-T"));
		ListView rates = (ListView) page(again, 1).findViewById(R.id.lvtyle);
		assertEquals("Châu Á Cả trận 0.95 -0.5 0.90", rows(rates).get(0));
		tap(rates, 0);
		// Tapping a rate row starts an activity whose Intent carries the match id.
		assertEquals("3002", nextIntent(again).getStringExtra("id"));
		assertTrue(html(page(again, 2)).contains("<b>Chelsea</b> (4-4-2)"));
		ListView commentary = pullList(page(again, 3), R.id.lv);
		waitFor(() -> commentary.getAdapter().getCount() > 3);
		assertEquals("19' Bàn thắng cho Arsenal! 2 - 0", rows(commentary).get(1));
	}

	/** Two match screens open at once; a pull on the first one's commentary ends. The screen is taller than the default, so the list has room for the pull. */
	@Test
	@Config(qualifiers = "h800dp")
	public void aCommentaryPullEndsWhileAnotherMatchIsOpen() {
		LiveScoreChiTietDangDa first = open(LiveScoreChiTietDangDa.class, new Intent().putExtra("id", "3002"));
		// The commentary list of the first match is captured before the second match opens, so the
		// pull below acts on the first screen's view.
		PullToRefreshListView commentary = pageList(first, R.id.viewPager_tuongthuat, 3);
		waitFor(() -> commentary.getRefreshableView().getAdapter().getCount() > 3);
		LiveScoreChiTietDangDa second = open(LiveScoreChiTietDangDa.class, new Intent().putExtra("id", "3006"));
		waitFor(() -> pullList(page(second, 3), R.id.lv).getAdapter().getCount() > 3);
		// The first match is brought back to its commentary page before the pull.
		first.findViewById(R.id.btn_TuongThuat).performClick();
		pullWhilePending(() -> commentary);
	}

	private LiveScoreChiTietDangDa scheduledMatch() {
		// Match "3017" is scheduled, so its header reads "Lịch thi đấu"; each call opens a new
		// detail screen.
		LiveScoreChiTietDangDa match = open(LiveScoreChiTietDangDa.class, new Intent().putExtra("id", "3017"));
		waitFor(() -> match.findViewById(R.id.viewPager_tuongthuat).isShown());
		assertEquals("Lịch thi đấu", text(match, R.id.tvDangDa));
		return match;
	}

	@Test
	public void aMatchLoadEndingAfterTheScreenIsGoneSchedulesNoReload() throws Exception {
		startApp();
		ActivityController<LiveScoreChiTietDangDa> screen;
		// While the gate is held, the match load cannot finish, so the screen is paused, stopped
		// and destroyed before its reply arrives.
		synchronized (server.gate) {
			screen = Robolectric.buildActivity(LiveScoreChiTietDangDa.class, new Intent().putExtra("id", "3017")).setup();
			screen.pause().stop().destroy();
		}
		LiveScoreChiTietDangDa match = screen.get();
		// The late reply still fills the header of the destroyed screen, which shows that the load
		// has completed.
		waitFor(() -> "Lịch thi đấu".equals(text(match, R.id.tvDangDa)));
		// The private fields "handler" and "matchReloader" are read by reflection, so renaming
		// either breaks this test.
		Handler handler = ReflectionHelpers.getField(match, "handler");
		// No reload may be posted once the screen is gone.
		assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(match, "matchReloader")));
	}

	@Test
	public void smsAlertsTurnOnAndOffForALoggedInUser() {
		startApp();
		signIn("0912000032", "matkhau32");
		LiveScoreChiTietDangDa match = scheduledMatch();
		assertEquals("Theo dõi trận đấu qua SMS", text(match, R.id.btn_theodoisms));
		match.findViewById(R.id.btn_theodoisms).performClick();
		// The follow request is asynchronous, so the label flips to its "Hủy" form only after the
		// server replies.
		waitFor(() -> text(match, R.id.btn_theodoisms).startsWith("Hủy"));
		assertEquals("Đã đăng ký theo dõi trận Thể Công Viettel - SHB Đà Nẵng qua SMS.", lastToast());
		// The server records the followed match id against the signed-in member.
		assertEquals(java.util.Set.of("3017"), server.state.members.get("0912000032").follows);
		// A newly opened screen reads the follow state back from the server, so its button starts
		// in the cancel form.
		LiveScoreChiTietDangDa again = scheduledMatch();
		assertEquals("Hủy theo dõi trận đấu qua SMS", text(again, R.id.btn_theodoisms));
		again.findViewById(R.id.btn_theodoisms).performClick();
		waitFor(() -> text(again, R.id.btn_theodoisms).startsWith("Theo dõi"));
		assertEquals("Đã hủy theo dõi trận Thể Công Viettel - SHB Đà Nẵng.", lastToast());
		assertTrue(server.state.members.get("0912000032").follows.isEmpty());
	}

	@Test
	public void smsAlertsWhileLoggedOutShowTheLoginPrompt() {
		startApp();
		// A logged-out state is set straight on TaiKhoan's static fields rather than through the
		// UI.
		TaiKhoan.isdangnhap = false;
		TaiKhoan.sdt = "0912000033"; // the number of an earlier login stays after logout
		LiveScoreChiTietDangDa match = scheduledMatch();
		match.findViewById(R.id.btn_theodoisms).performClick();
		// The click shows the login prompt dialog and sends nothing to the server.
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
		assertEquals("Theo dõi trận đấu qua SMS", text(match, R.id.btn_theodoisms));
		assertTrue(server.state.members.get("0912000033").follows.isEmpty());
	}
}
