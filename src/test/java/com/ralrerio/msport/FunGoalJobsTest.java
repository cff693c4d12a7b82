package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.server.State;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue 9: Fun Goal (jobs J33-J38). */
@RunWith(RobolectricTestRunner.class)
public class FunGoalJobsTest extends AppTestSupport {

	/** Fun Goal as the menu row "Fun Goal" opens it, then the screen its button opens. */
	private static <T extends Activity> T fromFunGoal(int button, Class<T> type) {
		// FunGoal is opened directly with an empty intent. The button's click starts the next
		// screen, and follow waits for that intent, checks that it targets `type` and builds that
		// activity.
		FunGoal funGoal = open(FunGoal.class, new Intent());
		funGoal.findViewById(button).performClick();
		return follow(funGoal, type);
	}

	@Test
	public void rulesShowIntroductionAndGuide() {
		startApp();
		FunGoalHuongDan rules = fromFunGoal(R.id.btn_huongdan, FunGoalHuongDan.class);
		// html blocks until the WebView has been given data through loadDataWithBaseURL, so the
		// page text can be checked without a separate wait.
		String html = html(rules.findViewById(R.id.wvhuongdan));
		assertTrue(html.contains("Giới thiệu") && html.contains("<h3>Fun Goal là gì?</h3>"));
		assertTrue(html.contains("Hướng dẫn chơi") && html.contains("Chọn trận, chọn kèo Châu Á hoặc Tài Xỉu"));
	}

	/** A member who has already staked on matches 3003 (Tài Xỉu 2) and 3005 (Tài Xỉu 2.5, since finished). */
	private void member(String msisdn, String fullName, long... stakes) {
		// The member starts with 10000 gold and each stake is subtracted, so stakes 2000 and 1000
		// leave 7000. The i-th stake takes the i-th pair of rates, so at most two stakes fit.
		State.Member m = new State.Member();
		m.fullName = fullName;
		m.gold = 10000;
		String[][] rates = {{"3003", "2"}, {"3005", "2.5"}};
		for (int i = 0; i < stakes.length; i++) {
			State.Bet bet = new State.Bet();
			bet.matchId = rates[i][0];
			bet.odd = rates[i][1];
			bet.betType = 2;
			bet.rowLine = 2;
			bet.choice = "a";
			bet.rate = 0.93;
			bet.stake = stakes[i];
			// The bet is stamped with the current time, which lets the weekly and monthly tops
			// below count it.
			bet.created = System.currentTimeMillis();
			m.gold -= stakes[i];
			m.bets.add(bet);
		}
		// put replaces any member already stored under this number.
		server.state.members.put(msisdn, m);
	}

	@Test
	public void weeklyAndMonthlyTopListTheMembersWhoBet() {
		startApp();
		member("0912000341", "Nguyễn Văn An", 3000);
		// This member has an empty name, so the top row shows the phone number instead. The total
		// 1500 is the sum of the stakes 1000 and 500.
		member("0912000342", "", 1000, 500);
		FunGoalTop top = fromFunGoal(R.id.btn_top, FunGoalTop.class);
		ExpandableListView week = (ExpandableListView) top.findViewById(R.id.lvTopTuan);
		ExpandableListView month = (ExpandableListView) top.findViewById(R.id.lvTopThang);
		// The adapters are set only after the server's replies arrive on background threads, so
		// rows can't be read before this wait.
		waitFor(() -> week.getExpandableListAdapter() != null && month.getExpandableListAdapter() != null);
		assertTrue(week.isShown() && !month.isShown());
		assertTrue(rows(week).get(0).startsWith("Top tuần từ "));
		assertEquals(List.of("1 Nguyễn Văn An 3000", "2 0912000342 1500"), rows(week).subList(1, 3));
		// The same button id switches the tops from the weekly list to the monthly one, hiding the
		// other list.
		top.findViewById(R.id.btn_thongtincanhan).performClick();
		assertTrue(month.isShown() && !week.isShown());
		assertTrue(rows(month).get(0).startsWith("Top tháng "));
		assertEquals(List.of("1 Nguyễn Văn An 3000", "2 0912000342 1500"), rows(month).subList(1, 3));
	}

	@Test
	public void predictionFromTheFunGoalMatchListSpendsGold() {
		startApp();
		// signIn consumes the service-package start that an unpaid login triggers, so the next
		// follow sees the Fun Goal screen's own intent.
		signIn("0912000035", "matkhau35");
		FunGoalDSTranDau list = fromFunGoal(R.id.btn_dudoan, FunGoalDSTranDau.class);
		ExpandableListView matches = (ExpandableListView) list.findViewById(R.id.lvDS);
		waitFor(() -> matches.getExpandableListAdapter() != null);
		List<String> rows = rows(matches);
		assertEquals(List.of("Đang diễn ra", "Ngoại hạng Anh (2 trận)", "MU 19:00 30/05/2025 1 - 1 LIV"), rows.subList(0, 3));
		assertEquals("Lịch thi đấu", rows.get(rows.size() - 1));
		// Flat position 2 is the first match row, after the status group row and the league row.
		tap(matches, 2);
		FunGoalChiTiet match = follow(list, FunGoalChiTiet.class);
		ListView rates = (ListView) match.findViewById(R.id.lvtyle);
		waitFor(() -> rates.getAdapter() != null);
		assertEquals(List.of("Châu Á Cả trận 0.95 1 0.90", "Tài Xỉu Cả trận 0.92 2.5 0.93"), rows(rates));
		// Row 1 is the Tài Xỉu rate, so the form opens on the 2.5 line.
		tap(rates, 1);
		FunGoalGuiDuDoan form = follow(match, FunGoalGuiDuDoan.class);
		// The new member's balance of 10000 comes from the server without seeding. Staking 2500
		// leaves 7500, which is checked both on the server and in the static TaiKhoan.TotalGold.
		assertEquals("10000", text(form, R.id.tvsogold));
		form.findViewById(R.id.tv_tyle2).performClick();
		assertEquals("Cả trận: Xỉu 2.5", text(form, R.id.tvkeochon));
		type(form, R.id.ed_gold, "2500");
		form.findViewById(R.id.btn_datcuoc).performClick();
		// The form finishes itself only after a successful bet.
		waitFor(form::isFinishing);
		assertEquals("Đặt cược thành công 2500 gold. Số dư: 7500 gold.", lastToast());
		assertEquals(7500, server.state.members.get("0912000035").gold);
		assertEquals(7500, TaiKhoan.TotalGold);
	}

	/** A Data entry of the match list: one league with one match, under this Status. */
	private static JSONObject group(int status, String league, String home) throws Exception {
		// The match Id is set to the home team's name, so each built group stays unique within one
		// reply.
		JSONObject match = new JSONObject().put("Id", home).put("Home", home).put("Away", "LIV").put("Status", status);
		JSONObject block = new JSONObject().put("LeagueItem", new JSONObject().put("Id", league).put("Name", league))
				.put("ListMatches", new JSONArray().put(match));
		return new JSONObject().put("Status", status).put("ListMatches", new JSONArray().put(block));
	}

	@Test
	public void twoGroupsNotLiveShareTheScheduleGroup() throws Exception {
		startApp();
		FunGoalDSTranDau list = fromFunGoal(R.id.btn_dudoan, FunGoalDSTranDau.class);
		ExpandableListView matches = (ExpandableListView) list.findViewById(R.id.lvDS);
		waitFor(() -> matches.getExpandableListAdapter() != null);
		// Passing the reply straight to onResultData bypasses the network and replaces the
		// server's list. Groups with Status 0 and 1 both land under the single "Lịch thi đấu"
		// group, with rows ordered as header, V-League, HAGL, La Liga, RMA.
		list.onResultData(reply(obNetwork.Typer.FUNGOALDS,
				new JSONObject().put("Data", new JSONArray().put(group(0, "V-League", "HAGL")).put(group(1, "La Liga", "RMA"))).toString()));
		assertEquals(1, matches.getExpandableListAdapter().getGroupCount());
		List<String> rows = rows(matches);
		assertEquals(List.of("Lịch thi đấu", "V-League"), rows.subList(0, 2));
		assertEquals("La Liga", rows.get(3));
		assertTrue(rows.get(2).contains("HAGL") && rows.get(4).contains("RMA"));
	}

	/** The bet form as a tap on a rate row of a match's "Tỷ lệ" tab opens it. */
	private static FunGoalGuiDuDoan betForm(String matchId, int rate) {
		LiveScoreChiTietDangDa match = open(LiveScoreChiTietDangDa.class, new Intent().putExtra("id", matchId));
		// The rates tab lives in a pager fragment, so the pager must be shown before page 1 can be
		// looked up by its switcher tag.
		waitFor(() -> match.findViewById(R.id.viewPager_tuongthuat).isShown());
		ListView rates = (ListView) page(match, R.id.viewPager_tuongthuat, 1).getView().findViewById(R.id.lvtyle);
		tap(rates, rate);
		return follow(match, FunGoalGuiDuDoan.class);
	}

	@Test
	public void predictionFromAMatchsRatesTabSpendsGold() {
		startApp();
		signIn("0912000036", "matkhau36");
		FunGoalGuiDuDoan form = betForm("3017", 2);
		assertEquals("Kèo Châu Á Hiệp 1", text(form, R.id.tvkeo));
		assertEquals("Hiệp 1: Đội nhà 0", text(form, R.id.tvkeochon));
		type(form, R.id.ed_gold, "1000");
		form.findViewById(R.id.btn_datcuoc).performClick();
		waitFor(form::isFinishing);
		assertEquals("Đặt cược thành công 1000 gold. Số dư: 9000 gold.", lastToast());
		State.Member member = server.state.members.get("0912000036");
		assertEquals(9000, member.gold);
		assertEquals("3017 1 h", member.bets.get(0).matchId + " " + member.bets.get(0).rowLine + " " + member.bets.get(0).choice);
	}

	@Test
	public void predictionMistakesKeepTheFormAndTheGold() {
		startApp();
		signIn("0912000037", "matkhau37");
		FunGoalGuiDuDoan form = betForm("3017", 0);
		EditText gold = (EditText) form.findViewById(R.id.ed_gold);
		// An empty amount is refused on the form itself, so the toast is there at once without
		// waiting.
		form.findViewById(R.id.btn_datcuoc).performClick();
		assertEquals("Vui lòng nhập số goal bạn muốn đặt cược !", lastToast());
		gold.setText("20000");
		form.findViewById(R.id.btn_datcuoc).performClick();
		// An amount above the 10000 balance is refused by the server's reply, which arrives
		// asynchronously, so this step has to wait.
		waitFor(() -> lastToast().startsWith("Không đủ gold"));
		assertEquals("Không đủ gold. Số dư: 10000 gold.", lastToast());
		// With the login flag cleared, the form refuses locally and shows a dialog instead of
		// sending the bet. Neither the gold nor the bet list changes.
		TaiKhoan.isdangnhap = false;
		gold.setText("100");
		form.findViewById(R.id.btn_datcuoc).performClick();
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
		assertFalse(form.isFinishing());
		assertEquals(10000, server.state.members.get("0912000037").gold);
		assertTrue(server.state.members.get("0912000037").bets.isEmpty());
	}

	/**
	 * Every profile account uses the same fixed password. The wait on tv_gold ensures the profile
	 * reply has arrived and matches the expected balance.
	 */
	private FunGoalThongTinCaNhan profile(String msisdn, String gold) {
		startApp();
		signIn(msisdn, "matkhau");
		FunGoalThongTinCaNhan profile = fromFunGoal(R.id.btn_thongtin, FunGoalThongTinCaNhan.class);
		waitFor(() -> text(profile, R.id.tv_gold).equals("Gold: " + gold));
		return profile;
	}

	@Test
	public void profileShowsPredictionHistoryAndMemberInfo() {
		// The member is seeded before profile signs in, so the balance it waits for is 10000 -
		// 2000 - 1000 = 7000.
		member("0912000038", "Lê Văn Cường", 2000, 1000);
		FunGoalThongTinCaNhan profile = profile("0912000038", "7000");
		ListView history = (ListView) profile.findViewById(R.id.lvLichSuDuDoan);
		waitFor(() -> history.getAdapter() != null);
		List<String> rows = rows(history);
		// Row 0 is the second seeded bet (match 3005, finished, lost) and row 1 is the first
		// (match 3003, still waiting).
		assertTrue(rows.get(0).startsWith("Chelsea 21:00 25/05/2025 1 - 2 Manchester United Thời gian dự đoán: "));
		assertTrue(rows.get(0).endsWith("Kèo Tài Xỉu Cả trận: 2.5 Chọn Xỉu Số Gold đặt cược: 1000 Kết quả: Thua"));
		assertTrue(rows.get(1).endsWith("Kèo Tài Xỉu Cả trận: 2 Chọn Xỉu Số Gold đặt cược: 2000 Kết quả: Chờ kết quả"));
		profile.findViewById(R.id.btn_thongtincanhan).performClick();
		assertTrue(profile.findViewById(R.id.llThongTinCaNhan).isShown() && !history.isShown());
		assertEquals("Họ tên: Lê Văn Cường", text(profile, R.id.tv_hoten));
		assertEquals("Số điện thoại: 0912000038", text(profile, R.id.tv_sdtinfo));
		assertEquals("Level: 1", text(profile, R.id.tv_level));
	}

	@Test
	public void profileUpdateClosesAndTheProfileReloads() {
		FunGoalThongTinCaNhan profile = profile("0912000039", "10000");
		profile.findViewById(R.id.btn_capnhattt).performClick();
		// The update button starts its screen for a result, so the request is taken and opened by
		// hand.
		ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
		FunGoalUpdateInfo update = open(FunGoalUpdateInfo.class, request.intent);
		type(update, R.id.ed_hoten, "Phạm Thị Dung");
		type(update, R.id.ed_email, "dung@example.vn");
		update.findViewById(R.id.radioFemale).performClick();
		update.findViewById(R.id.tv_ngaysinh).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: month 2 is March, so the field shows "07/03/1990".
		picker.updateDate(1990, 2, 7);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(update, R.id.tv_ngaysinh).equals("07/03/1990"));
		update.findViewById(R.id.btn_update).performClick();
		waitFor(update::isFinishing);
		assertEquals("Cập nhật thông tin thành công.", lastToast());
		// The profile is handed RESULT_CANCELED with no data and still reloads, so its refresh
		// does not depend on an OK result.
		shadowOf(profile).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> text(profile, R.id.tv_hoten).equals("Họ tên: Phạm Thị Dung"));
		assertEquals("Ngày sinh: 07/03/1990 Giới tính: Nữ Email: dung@example.vn", text(profile, R.id.tv_ngaysinh) + " "
				+ text(profile, R.id.tv_gioitinh) + " " + text(profile, R.id.tv_email));
	}

	@Test
	public void birthDatePickerOutlivesARotation() {
		FunGoalThongTinCaNhan profile = profile("0912000042", "10000");
		profile.findViewById(R.id.btn_capnhattt).performClick();
		ActivityController<FunGoalUpdateInfo> update = Robolectric.buildActivity(FunGoalUpdateInfo.class,
				shadowOf(profile).getNextStartedActivityForResult().intent).setup();
		update.get().findViewById(R.id.tv_ngaysinh).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		// recreate destroys and rebuilds the activity. The picker must show again afterwards, and
		// month 4 becomes "05" in the field.
		update.recreate();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1991, 4, 9);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(update.get(), R.id.tv_ngaysinh).equals("09/05/1991"));
	}

	/** The request the profile's "Nạp gold" sends for the gold form. */
	private static ShadowActivity.IntentForResult buyGold(FunGoalThongTinCaNhan profile) {
		profile.findViewById(R.id.btn_napgold).performClick();
		return shadowOf(profile).getNextStartedActivityForResult();
	}

	@Test
	public void buyingGoldIsRefusedByBilling() {
		FunGoalThongTinCaNhan profile = profile("0912000040", "10000");
		FunGoalNapGold form = open(FunGoalNapGold.class, buyGold(profile).intent);
		((Spinner) form.findViewById(R.id.SpinnerGold)).setSelection(2);
		form.findViewById(R.id.btn_update).performClick();
		// The number is not in billing's paid set, so the purchase is refused, the form stays open
		// and the gold is unchanged.
		waitFor(() -> lastToast().startsWith("Giao dịch"));
		assertEquals("Giao dịch không thực hiện được: thuê bao chưa được thanh toán.", lastToast());
		assertFalse(form.isFinishing());
		assertEquals(10000, server.state.members.get("0912000040").gold);
	}

	@Test
	public void buyingGoldWhenPaidRaisesTheGold() {
		FunGoalThongTinCaNhan profile = profile("0912000041", "10000");
		ShadowActivity.IntentForResult request = buyGold(profile);
		FunGoalNapGold form = open(FunGoalNapGold.class, request.intent);
		((Spinner) form.findViewById(R.id.SpinnerGold)).setSelection(2);
		// The number must be in the paid set before the click, since the purchase is checked when
		// it is sent.
		server.billing.paid.add("0912000041");
		form.findViewById(R.id.btn_update).performClick();
		waitFor(form::isFinishing);
		assertEquals("Nạp thành công 3000 gold. Số dư: 13000 gold.", lastToast());
		// The form's result code and intent are relayed to the profile, which updates its gold
		// text at once, as the check without waitFor shows: 10000 + 3000 = 13000.
		shadowOf(profile).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("Gold: 13000", text(profile, R.id.tv_gold));
	}
}
