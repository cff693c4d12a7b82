/*
 * Robolectric tests for the advice list and article, the fan club list, a club's tabbed page,
 * topics and comments. Tests open screens from Home's menu or directly with an Intent, act on real
 * views, then wait on adapter counts, toasts or dialog state, since list contents and form results
 * come from server replies. Some tests keep first loads pending while pulling to refresh, to check
 * that such a pull ends when that load ends. Club pages are reached through clubPage, and their
 * tab lists through list, which takes a page index of the club ViewPager: 0 topics, 1 news, 2
 * matches, 3 players, 4 history.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.object.ChuDeFan;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J39–J44: football advice, fan clubs, their topics and comments. */
@RunWith(RobolectricTestRunner.class)
public class AdviceFanClubJobsTest extends AppTestSupport {

	/** J39: menu "Tư vấn bóng đá" → advice list → the day's free article shows its body. */
	@Test
	public void readsAdviceWithinTheDailyQuota() {
		TuVanActivity list = fromMenu(startApp(), "Tư vấn bóng đá", TuVanActivity.class);
		// Twenty rows means the first page loaded before a row is tapped.
		waitFor(() -> list.adapterTuvan.getCount() == 20);
		// The pull-to-refresh list's header takes position 0, so position 2 is the second advice
		// row.
		list.lvView.performItemClick(null, 2, 0);
		TuVanChiTiet article = follow(list, TuVanChiTiet.class);
		assertTrue(screenText(article).contains("Nhận định"));
		assertTrue(html(article.findViewById(R.id.wvTuVan)).contains("bài 4002"));
		// Reading uses the free article: the counter ends at 0, the value the quota test below
		// sets to mean none left.
		assertEquals(0, TaiKhoan.xemtuvan);
	}

	/** J39: a pull while the first page still loads ends with that page. */
	@Test
	public void aPullWhileTheAdviceListLoadsEndsWithIt() {
		Home home = startApp();
		pullWhilePending(() -> (PullToRefreshListView) fromMenu(home, "Tư vấn bóng đá", TuVanActivity.class).findViewById(R.id.lvChitietMenu));
	}

	/** Leaving the advice list ends the loop of its ad banner. */
	@Test
	public void leavingTheAdviceListEndsItsAdBannerLoop() throws Exception {
		Home home = startApp();
		// The ad list is filled before the screen is built, as the banner check below needs.
		waitFor(() -> Var.listQuangCao != null && Var.listQuangCao.size() > 0);
		fromMenu(home, "Tư vấn bóng đá", null);
		// Built from the intent Home started, through an ActivityController, so its lifecycle can
		// be stepped down to destroy.
		ActivityController<TuVanActivity> screen = Robolectric.buildActivity(TuVanActivity.class, nextIntent(home)).setup();
		// The check passes only if this same Runnable instance is posted and later removed.
		Runnable banner = ReflectionHelpers.getField(screen.get(), "postDelayedNextQuangCao");
		assertTrue(screen.get().handler.hasCallbacks(banner));
		// After destroy the handler must hold no pending banner callback, or the loop would
		// outlive the screen.
		screen.pause().stop().destroy();
		assertFalse(screen.get().handler.hasCallbacks(banner));
	}

	/** J39 past the quota: logged out → login prompt; unpaid → service offer; paid → the article. */
	@Test
	public void adviceAfterTheQuotaNeedsLoginAndService() {
		startApp();
		// No free article left and logged out, before the list is opened directly.
		TaiKhoan.xemtuvan = 0;
		TaiKhoan.isdangnhap = false;
		TuVanActivity list = open(TuVanActivity.class, new Intent());
		waitFor(() -> list.adapterTuvan.getCount() == 20);
		// Position 1 is the first advice row; past the quota it needs a login and then a paid
		// service.
		list.lvView.performItemClick(null, 1, 0);
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
		signIn("0912000111", "matkhau");
		list.lvView.performItemClick(null, 1, 0);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Bạn chưa đăng ký dịch vụ."));
		server.billing.paid.add("0912000111");
		// Signing in again after the number is added to paid is what lets the third tap open the
		// article.
		signIn("0912000111", "matkhau");
		list.lvView.performItemClick(null, 1, 0);
		follow(list, TuVanChiTiet.class);
	}

	/** J40: the club list → a club page: topics, news, matches, history. */
	@Test
	public void browsesFanClubsAndAClubPage() {
		Home home = startApp();
		FanClubChiTiet club = clubPage(home);
		// Both topic titles on screen mean the topics tab has loaded.
		waitFor(() -> screenText(club).contains("Cầu thủ xuất sắc nhất mùa của Hà Nội FC")
				&& screenText(club).contains("Dự đoán trận tới của Hà Nội FC"));
		club.findViewById(R.id.btn_TinTucFan).performClick();
		ListView news = list(club, 1);
		waitFor(() -> items(news).getCount() == 3);
		news.performItemClick(null, 1, 0);
		TinTucChiTiet article = follow(club, TinTucChiTiet.class);
		assertTrue(html(article.findViewById(R.id.wv)).contains("Hà Nội FC tập luyện chuẩn bị vòng mới"));
		club.findViewById(R.id.btn_LichThiDauFan).performClick();
		// A match row shows time and date, then the score on the next line.
		waitFor(() -> screenText(club).contains("18:00 24/05/2025\n1 - 3"));
		club.findViewById(R.id.btn_LichsuFan).performClick();
		// History is a WebView on page 4, checked through its HTML.
		assertTrue(html(page(club, R.id.viewPager_Fan, 4).getView().findViewById(R.id.wv)).contains("Sân nhà: Hàng Đẫy"));
	}

	/** J40: a pull while the club list still loads ends with that list. */
	@Test
	public void aPullWhileTheClubListLoadsEndsWithIt() {
		Home home = startApp();
		pullWhilePending(() -> (PullToRefreshListView) fromMenu(home, "Fan Club", FanClubActivity.class).findViewById(R.id.lvChitietMenu));
	}

	/** J44: a club page's "Cầu thủ" tab → the club's players, numbered from 1 under the header. */
	@Test
	public void listsAClubsPlayersNumberedFromOne() {
		FanClubChiTiet club = clubPage(startApp());
		club.findViewById(R.id.btn_CauThuFan).performClick();
		// The players tab moves the pager to page 3 and leaves its button pressed as the
		// current-tab mark.
		assertEquals(3, club.viewPager.getCurrentItem());
		assertTrue(club.cauthu.isPressed());
		ListView players = list(club, 3);
		waitFor(() -> items(players).getCount() == 12);
		List<String> rows = rows(players);
		// Row 1 is the column title line and row 2 the first player.
		assertEquals("STT Tên cầu thủ Số áo Vị trí", rows.get(1));
		assertEquals("1 Đặng Minh Nam 1 Thủ môn", rows.get(2));
		// The STT column counts rows, not shirts: the seventh player wears 8.
		assertEquals("7 Đặng Thành Khoa 8 Tiền vệ", rows.get(8));
	}

	/** A club page the system restores after ending the app shows all its pages again. */
	@Test
	public void aClubPageRestoredByTheSystemShowsItsPlayersAndHistory() {
		FanClubChiTiet club = clubPage(startApp());
		club.findViewById(R.id.btn_CauThuFan).performClick();
		waitFor(() -> items(list(club, 3)).getCount() == 12);
		// The rebuilt page is checked tab by tab: players and history at once, matches, then news
		// and topics after their tabs are tapped.
		FanClubChiTiet again = restored(club);
		ListView players = list(again, 3);
		waitFor(() -> items(players).getCount() == 12);
		assertEquals("1 Đặng Minh Nam 1 Thủ môn", rows(players).get(2));
		assertTrue(html(page(again, R.id.viewPager_Fan, 4).getView().findViewById(R.id.wv)).contains("Sân nhà: Hàng Đẫy"));
		ListView matches = list(again, 2);
		waitFor(() -> items(matches).getCount() > 0);
		again.findViewById(R.id.btn_TinTucFan).performClick();
		ListView news = list(again, 1);
		waitFor(() -> items(news).getCount() == 3);
		again.findViewById(R.id.btn_ChuDeFan).performClick();
		ListView topics = list(again, 0);
		waitFor(() -> items(topics).getCount() == 2);
	}

	/** A player without a position ends the list at the rows before him, and the list shows them. */
	@Test
	public void aPlayerWithoutAPositionEndsTheListAtTheRowsBeforeHim() throws Exception {
		// The sixth player (index 5) in the server catalogue loses his Position.
		server.catalogue.getJSONArray("fanClubs").getJSONObject(0).getJSONArray("Players").getJSONObject(5).remove("Position");
		FanClubChiTiet club = clubPage(startApp());
		club.findViewById(R.id.btn_CauThuFan).performClick();
		ListView players = list(club, 3);
		// One list header, 6 adapter items and the footers: the items are the title line and
		// players 1 to 5, as row 6 shows player 5.
		waitFor(() -> players.getCount() == 1 + 6 + players.getFooterViewsCount());
		assertEquals(6, items(players).getCount());
		assertEquals("5 Nguyễn Đức Khoa 5 Hậu vệ", rows(players).get(6));
	}

	/** J41: a topic row → the topic with its comments, newest first. */
	@Test
	public void readsATopicWithItsComments() {
		Home home = startApp();
		FanClubChiTiet club = clubPage(home);
		ListView topics = list(club, 0);
		waitFor(() -> items(topics).getCount() == 2);
		// Position 2 is the second topic row, since the header takes position 0.
		topics.performItemClick(null, 2, 0);
		Comment topic = follow(club, Comment.class);
		waitFor(() -> topic.adapterComment.getCount() == 2);
		String text = screenText(topic);
		assertTrue(text.contains("Dự đoán trận tới của Hà Nội FC\nMọi người dự đoán tỷ số trận tới thế nào?"));
		// A comment shows the number, the time in parentheses, then the text, each on its own
		// line.
		assertTrue(text.contains("0983000001\n (25/05/2025 21:11) \nHòa là đẹp rồi."));
		// Newest first is checked by where each comment falls in the screen text.
		assertTrue(text.indexOf("Hòa là đẹp rồi.") < text.indexOf("Thắng 2-1!"));
	}

	/** J42: btnComment → dialog → send → the list reloads with the new comment. */
	@Test
	public void postsACommentAndTheListShowsIt() {
		startApp();
		signIn("0912000333", "matkhau");
		// Opened directly with the club name and a ChuDeFan topic as extras, skipping the club
		// pages.
		Comment topic = open(Comment.class, new Intent().putExtra("tenfan", "Hà Nội FC")
				.putExtra("fan", new ChuDeFan("501", "Dự đoán trận tới của Hà Nội FC", "0912000001", "25/05/2025 20:10")));
		waitFor(() -> topic.adapterComment.getCount() == 2);
		topic.findViewById(R.id.btnComment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.noidung_comment)).setText("Hà Nội thắng 3-0.");
		dialog.findViewById(R.id.gui_binhluan).performClick();
		// Sending reloads the list: two comments become three.
		waitFor(() -> topic.adapterComment.getCount() == 3);
		assertEquals("Đã gửi bình luận.", lastToast());
		assertFalse(dialog.isShowing());
		// The new comment sits under the poster's number, with one line (the time) between.
		assertTrue(screenText(topic).matches("(?s).*0912000333\n[^\n]*\nHà Nội thắng 3-0\\.\n.*"));
	}

	/** J43: logged in, btnTaoChuDefan → dialog → addThread; a pull on the topics list shows the topic. */
	@Test
	public void createsATopicThatShowsAfterAPull() {
		Home home = startApp();
		signIn("0912000222", "matkhau");
		FanClubChiTiet club = clubPage(home);
		ListView topics = list(club, 0);
		waitFor(() -> items(topics).getCount() == 2);
		club.findViewById(R.id.btnTaoChuDefan).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_ten)).setText("Ai ghi bàn trận tới?");
		((EditText) dialog.findViewById(R.id.ed_noidung)).setText("Mời mọi người dự đoán.");
		dialog.findViewById(R.id.gui_binhluan).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("Đã tạo chủ đề.", lastToast());
		// Right after creation the topics list still holds 2; the new topic appears only after a
		// pull.
		assertEquals(2, items(topics).getCount());
		pullToRefresh(pageList(club, R.id.viewPager_Fan, 0));
		waitFor(() -> items(topics).getCount() == 3);
		assertTrue(screenText(club).contains("Ai ghi bàn trận tới?"));
	}

	/** J42/J43 mistakes: an empty comment; a topic while logged out, without a body, without a title. */
	@Test
	public void fanClubFormsRefuseEmptyTextAndTopicsNeedLogin() {
		Home home = startApp();
		TaiKhoan.isdangnhap = false;
		Comment topic = open(Comment.class, new Intent().putExtra("fan", new ChuDeFan("501", "", "", "")));
		topic.findViewById(R.id.btnComment).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gui_binhluan).performClick();
		// Even while logged out, the empty comment is refused for missing text.
		assertEquals("Bạn chưa nhập nội dung bình luận.", lastToast());
		FanClubChiTiet club = clubPage(home);
		club.findViewById(R.id.btnTaoChuDefan).performClick();
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
		signIn("0912000444", "matkhau");
		club.findViewById(R.id.btnTaoChuDefan).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_ten)).setText("Tiêu đề");
		// With a title but no body the body is reported; with a body but no title, the title. The
		// dialog stays open after both refusals.
		dialog.findViewById(R.id.gui_binhluan).performClick();
		assertEquals("Bạn chưa nhập nội dung chủ đề.", lastToast());
		((EditText) dialog.findViewById(R.id.ed_ten)).setText("");
		((EditText) dialog.findViewById(R.id.ed_noidung)).setText("Nội dung");
		dialog.findViewById(R.id.gui_binhluan).performClick();
		assertEquals("Bạn chưa nhập tên chủ đề.", lastToast());
		assertTrue(dialog.isShowing());
	}

	/** A pull on the topics and the matches while the club page's first loads are pending ends with them. */
	@Test
	public void pullsWhileAClubPageLoadsEndWithItsLoads() {
		FanClubActivity clubs = fromMenu(startApp(), "Fan Club", FanClubActivity.class);
		waitFor(() -> clubs.adapterFan.getCount() == 4);
		clubs.lvView.performItemClick(null, 1, 0);
		PullToRefreshListView topics, matches;
		// While server.gate is held, the club page's first loads stay pending as both lists are
		// pulled.
		synchronized (server.gate) {
			FanClubChiTiet club = follow(clubs, FanClubChiTiet.class);
			club.findViewById(R.id.btn_LichThiDauFan).performClick();
			topics = pageList(club, R.id.viewPager_Fan, 0);
			matches = pageList(club, R.id.viewPager_Fan, 2);
			pullToRefresh(topics);
			pullToRefresh(matches);
			// Both must be refreshing at once, or the test would not cover a pull overlapping a
			// first load.
			assertTrue(topics.isRefreshing() && matches.isRefreshing());
		}
		// Once the lock is released, both spinners must stop when the pending loads end.
		waitFor(() -> !topics.isRefreshing() && !matches.isRefreshing());
	}

	/** Menu "Fan Club" → the club list, then the first club's page. */
	private static FanClubChiTiet clubPage(Home home) {
		FanClubActivity clubs = fromMenu(home, "Fan Club", FanClubActivity.class);
		// The test catalogue has four clubs.
		waitFor(() -> clubs.adapterFan.getCount() == 4);
		clubs.lvView.performItemClick(null, 1, 0);
		return follow(clubs, FanClubChiTiet.class);
	}

	private static ListView list(FanClubChiTiet club, int n) {
		// getRefreshableView returns the inner ListView of page n's pull-to-refresh list.
		return pageList(club, R.id.viewPager_Fan, n).getRefreshableView();
	}
}
