/*
 * Drives Home's menu through the service packages, the about page, sharing the app by SMS and on
 * Facebook, and the ad banner. It checks both the screens and what the server's state records:
 * shares, ad clicks and the subscription flag. Tests needing an account sign in after startApp.
 * shareBySms bundles the menu tap and the SMS choice used by both SMS tests. Dialogs are reached
 * as ShadowDialog's latest dialog, so the step that opens a dialog must come before its lookup.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.facebook_dialog;
import com.ralrerio.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Jobs J8-J12 of jobs.md §2: service packages, about, sharing the app and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest extends AppTestSupport {

	@Test
	public void j8PackagesAreListedAndSubscribingIsAnSmsThatBillingNeverMarksPaid() {
		Home home = startApp();
		signIn(SDT, "mk123");
		fromMenu(home, "Dịch vụ", null);
		// The packages screen is built through a controller kept by the test, so that pause and
		// resume can be driven on it later.
		ActivityController<dkyDichVu> screen = Robolectric.buildActivity(dkyDichVu.class, nextIntent(home)).setup();
		dkyDichVu packages = screen.get();
		ListView lv = (ListView) packages.findViewById(R.id.lvDichVu);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 1 is the weekly package. Its option container holds two subscribe choices, and the
		// first of them is tapped.
		View week = lv.getAdapter().getView(1, null, lv);
		assertEquals("Trọn bộ nội dung thể thao trong 7 ngày.", ((TextView) week.findViewById(R.id.tvgioithieudv)).getText().toString());
		ViewGroup options = (ViewGroup) week.findViewById(R.id.lldichvu);
		assertEquals(2, options.getChildCount());
		options.getChildAt(0).findViewById(R.id.btn_dangky).performClick();
		// Subscribing hands an SMS to the messaging app with the service number and the "DK MS7"
		// body, so no server call takes place here.
		Intent sms = nextIntent(packages);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("9123", sms.getStringExtra("address"));
		assertEquals("DK MS7", sms.getStringExtra("sms_body"));
		// The adapter is kept to show that resume reloads the list: the wait ends only once a new
		// adapter replaces this one.
		ListAdapter before = lv.getAdapter();
		screen.pause().resume();
		waitFor(() -> lv.getAdapter() != before);
		// After the reload the header still offers subscription and TaiKhoan.isdichvu stays false,
		// since the SMS alone never marks the number paid.
		assertEquals("Đăng ký dịch vụ", text(packages, R.id.tvdangkydv));
		assertFalse(TaiKhoan.isdichvu);
	}

	@Test
	public void j9AboutTheApp() throws Exception {
		Appgioithieu about = fromMenu(startApp(), "Giới thiệu", Appgioithieu.class);
		WebView web = (WebView) about.findViewById(R.id.tvgioithieu);
		// The about page shows the catalogue's introduction string, unchanged, in a visible
		// WebView.
		assertEquals(server.catalogue.getString("introduction"), html(web));
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void j10ShareTheAppBySms() {
		Home home = startApp();
		signIn(SDT, "mk123");
		Dialog share = shareBySms(home);
		((EditText) share.findViewById(R.id.popupSDTNhanChiase)).setText("0987654321");
		share.findViewById(R.id.btn_popupChiase).performClick();
		// The dialog closes once the share is accepted. The toast and the recorded share (type
		// APP, the signed-in number, the recipient) then confirm it.
		waitFor(() -> !share.isShowing());
		assertEquals("Đã chia sẻ ứng dụng mSport tới số 0987654321.", lastToast());
		State.Sent sent = server.state.shares.get(0);
		assertEquals("APP " + SDT + " 0987654321", sent.type + " " + sent.from + " " + sent.to);
	}

	@Test
	public void j10ShareBySmsNeedsLoginAndATenDigitNumber() {
		Home home = startApp();
		// Without signing in, the SMS choice raises the login prompt instead of the share dialog.
		// Its Có button leads to DangNhap.
		shareBySms(home);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(prompt, R.id.tvThongbao));
		prompt.findViewById(R.id.btnCo).performClick();
		follow(home, DangNhap.class);
		signIn(SDT, "mk123");
		Dialog share = shareBySms(home);
		((EditText) share.findViewById(R.id.popupSDTNhanChiase)).setText("098765432");
		// Nine digits fail the number check: the toast appears, the dialog stays open and no share
		// reaches the server.
		share.findViewById(R.id.btn_popupChiase).performClick();
		assertEquals("Số điện thoại không hợp lệ.", lastToast());
		assertTrue(share.isShowing());
		assertTrue(server.state.shares.isEmpty());
	}

	@Test
	public void j11ShareTheAppOnFacebook() {
		Home home = startApp();
		fromMenu(home, "Chia sẻ", null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_face).performClick();
		// The Facebook choice connects first. The wait ends only when the share box is the latest
		// dialog and is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof facebook_dialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog box = ShadowDialog.getLatestDialog();
		assertEquals("Connected to Facebook as Người dùng Facebook", lastToast());
		assertEquals("mSport", text(box, R.id.tv1tenbaihat));
		((EditText) box.findViewById(R.id.noidung_chiase)).setText("Xem bóng đá cùng mSport");
		box.findViewById(R.id.gui_chiase).performClick();
		waitFor(() -> "Posted to Facebook".equals(lastToast()));
	}

	@Test
	public void j11AFailedFacebookPostEndsItsProgressDialog() {
		fromMenu(startApp(), "Chia sẻ", null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_face).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof facebook_dialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog box = ShadowDialog.getLatestDialog();
		// the session expires while the share box is open
		((com.facebook.android.Facebook) ReflectionHelpers.getField(box, "mFacebook")).setAccessExpires(1);
		// With the access expiry set to 1 ms after the epoch, the session counts as expired, so
		// the post fails.
		box.findViewById(R.id.gui_chiase).performClick();
		waitFor(() -> "Posting to Facebook failed".equals(lastToast()));
		// The box's mProgress field, read by reflection, must be dismissed on the failure path
		// too.
		assertFalse(((Dialog) ReflectionHelpers.getField(box, "mProgress")).isShowing());
	}

	/** The banner times its ads by System.currentTimeMillis: instrumenting the app's package puts that on Robolectric's clock. */
	@Test
	@Config(instrumentedPackages = "com.ralrerio.msport")
	public void j12AdBannerRotatesOpensAndCloses() throws Exception {
		Home home = startApp();
		View banner = home.findViewById(R.id.quangcao);
		// The banner only becomes visible after an ad has been loaded.
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		assertEquals(server.baseUrl() + "/files/quangcao1-link.png", nextIntent(home).getDataString());
		// Five seconds on Robolectric's clock rotate the banner to the second ad, so the next tap
		// opens ad 2's link.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		banner.performClick();
		Intent link = nextIntent(home);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.baseUrl() + "/files/quangcao2-link.png", link.getDataString());
		waitFor(() -> server.state.adClicks.size() == 2);
		// Each tap is reported with its ad's id, so two taps on two ads leave one click for ad 1
		// and one for ad 2.
		assertEquals("{1=1, 2=1}", server.state.adClicks.toString());
		home.findViewById(R.id.btn_thoatquangcao).performClick();
		// Closing the banner hides it, and it stays hidden on screens opened afterwards, as the
		// about screen shows.
		assertEquals(View.GONE, banner.getVisibility());
		Appgioithieu about = fromMenu(home, "Giới thiệu", Appgioithieu.class);
		assertEquals(View.GONE, about.findViewById(R.id.quangcao).getVisibility());
	}

	/** Home's menu "Chia sẻ", then SMS in the choice dialog; returns the dialog that opens. */
	private static Dialog shareBySms(Home home) {
		// The latest dialog after the SMS tap is the share dialog when signed in and the login
		// prompt otherwise. j10ShareBySmsNeedsLoginAndATenDigitNumber relies on the second case.
		fromMenu(home, "Chia sẻ", null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sms).performClick();
		return ShadowDialog.getLatestDialog();
	}
}
