/*
 * Robolectric tests that drive the account flows through the real screens: the start-up login, the
 * update offer, login, registration with a code, password reset and change, and logout. Each test
 * sets server and account state through the inherited helpers, clicks real views, then checks the
 * last toast, the static TaiKhoan fields and row 0 of Home's side menu. Row 0 shows the account
 * label when logged out and a greeting with the number when logged in. Results that need a server
 * reply are polled with waitFor. Refusals the screen makes from its own input checks are asserted
 * straight after the click.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** Jobs J1-J7 of jobs.md §2: the start, the update offer and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

	@Test
	public void j1StartLogsInAgainWithTheSavedLoginOnWifi() {
		// The same number and password are set up with account(...) and saved in MyPrefs below, so
		// the start-up login from saved values can match.
		account(SDT, "mk123");
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putBoolean("isdangnhap", true).putString("sdt", SDT).putString("pass", "mk123")
				.putString("ngay", "1/0/2000").putInt("lanxemvideo", 0).commit();
		// Set before startApp so the start-up connectivity check sees Wi-Fi (status 0); the next
		// test runs on the default network and gets the mobile-data message.
		wifi();
		Home home = startApp();
		assertEquals("Đăng nhập thành công.", lastToast());
		assertTrue(TaiKhoan.isdangnhap);
		assertEquals(3, TaiKhoan.xemvideo);
		// Login switches row 0 from the account label to the greeting.
		assertEquals("Xin chào, " + SDT, menuRows(home).get(0));
		// Ads arrive after the start, so the banner is polled until visible before the ad count is
		// read.
		waitFor(() -> home.findViewById(R.id.quangcao).getVisibility() == View.VISIBLE);
		assertEquals(2, Var.listQuangCao.size());
	}

	@Test
	public void j1StartOnMobileDataGoesOnLoggedOut() {
		// No wifi() and no saved login, so the start ends logged out with the account label in row
		// 0.
		Home home = startApp();
		assertEquals("Không nhận diện được thuê bao qua mạng di động. Vui lòng đăng nhập.", lastToast());
		assertFalse(TaiKhoan.isdangnhap);
		assertEquals("Tài khoản", menuRows(home).get(0));
	}

	@Test
	public void j2HomeOffersTheUpdate() {
		// Setting the server's app version to 2.0 leads to the update dialog checked below.
		server.state.appVersion = "2.0";
		Home home = startApp();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cập nhật phiên bản mới", shadowOf(dialog).getTitle().toString());
		assertEquals("Cập nhật", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The update is handed off as an ACTION_VIEW intent on the server's APK path.
		Intent browser = nextIntent(home);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "/files/msport.apk", browser.getDataString());
	}

	@Test
	public void j3LogIn() {
		account(SDT, "mk123");
		DangNhap login = fromMenu(startApp(), "Tài khoản", DangNhap.class);
		type(login, R.id.edSoDTDN, SDT);
		type(login, R.id.edMKDN, "mk123");
		login.findViewById(R.id.btn_DangNhap).performClick();
		// A successful login moves on to the service package screen before Home.
		dkyDichVu packages = follow(login, dkyDichVu.class);
		assertEquals("Đăng nhập thành công.", lastToast());
		packages.findViewById(R.id.btnBackdangkydv).performClick();
		assertEquals("Xin chào, " + SDT, menuRows(follow(packages, Home.class)).get(0));
	}

	@Test
	public void j3LogInRefusesMistakes() {
		account(SDT, "mk123");
		DangNhap login = fromMenu(startApp(), "Tài khoản", DangNhap.class);
		// Nine digits fail the local number check, so the toast is asserted without waiting.
		type(login, R.id.edSoDTDN, "091234567");
		type(login, R.id.edMKDN, "mk123");
		login.findViewById(R.id.btn_DangNhap).performClick();
		assertEquals("Số điện thoại của bạn không hợp lệ", lastToast());
		type(login, R.id.edSoDTDN, SDT);
		type(login, R.id.edMKDN, "");
		login.findViewById(R.id.btn_DangNhap).performClick();
		assertEquals("Bạn vui lòng nhập mật khẩu.", lastToast());
		type(login, R.id.edMKDN, "sai");
		login.findViewById(R.id.btn_DangNhap).performClick();
		// Only the server can reject a wrong password, hence waitFor.
		waitFor(() -> "Mật khẩu không đúng.".equals(lastToast()));
		assertFalse(TaiKhoan.isdangnhap);
	}

	@Test
	public void j4Register() {
		DangNhap login = fromMenu(startApp(), "Tài khoản", DangNhap.class);
		login.findViewById(R.id.btn_DangKyDN).performClick();
		DangKy register = follow(login, DangKy.class);
		type(register, R.id.edSoDTDK, SDT);
		type(register, R.id.edMKDK, "mk123");
		type(register, R.id.edMKDK1, "mk123");
		register.findViewById(R.id.btn_DangKy).performClick();
		XacNhan confirm = follow(register, XacNhan.class);
		// The code is whatever follows the last "là " in the toast.
		String code = lastToast().replaceAll(".*là ", "");
		type(confirm, R.id.edSoDTXN, SDT);
		// A surely wrong code: 111111 if the real one is 000000, else 000000.
		type(confirm, R.id.edMaXN, "000000".equals(code) ? "111111" : "000000");
		confirm.findViewById(R.id.btn_XacNhan).performClick();
		waitFor(() -> "Mã xác nhận không đúng.".equals(lastToast()));
		type(confirm, R.id.edMaXN, code);
		confirm.findViewById(R.id.btn_XacNhan).performClick();
		follow(confirm, DangNhap.class);
		assertEquals("Xác nhận tài khoản thành công. Mời bạn đăng nhập.", lastToast());
		// The server's account record must be marked confirmed, not only the toast shown.
		assertTrue(server.state.accounts.get(SDT).confirmed);
	}

	@Test
	public void j4RegisterRefusesMistakes() {
		DangNhap login = fromMenu(startApp(), "Tài khoản", DangNhap.class);
		login.findViewById(R.id.btn_DangKyDN).performClick();
		DangKy register = follow(login, DangKy.class);
		type(register, R.id.edSoDTDK, "091234567");
		register.findViewById(R.id.btn_DangKy).performClick();
		assertEquals("Số điện thoại không hợp lệ.", lastToast());
		type(register, R.id.edSoDTDK, SDT);
		register.findViewById(R.id.btn_DangKy).performClick();
		assertEquals("Bạn vui lòng nhập mật khẩu.", lastToast());
		type(register, R.id.edMKDK, "mk123");
		type(register, R.id.edMKDK1, "mk124");
		register.findViewById(R.id.btn_DangKy).performClick();
		assertEquals("Bạn vui lòng nhập lại chính xác mật khẩu.", lastToast());
		// None of the three refusals created an account on the server.
		assertTrue(server.state.accounts.isEmpty());
	}

	@Test
	public void j5ForgottenPassword() {
		account(SDT, "mk123");
		DangNhap login = fromMenu(startApp(), "Tài khoản", DangNhap.class);
		login.findViewById(R.id.btn_QuenMatKhau).performClick();
		QuenMatKhau forgot = follow(login, QuenMatKhau.class);
		type(forgot, R.id.edSoDTDK, SDT);
		forgot.findViewById(R.id.btn_DangKy).performClick();
		XacNhanQuenMatKhau reset = follow(forgot, XacNhanQuenMatKhau.class);
		String code = lastToast().replaceAll(".*là ", "");
		assertEquals(SDT, text(reset, R.id.edSoDTDK));
		// On this screen edMKDK takes the code and edMKDK1 the new password; the wrong code is
		// built as in j4.
		type(reset, R.id.edMKDK, "000000".equals(code) ? "111111" : "000000");
		type(reset, R.id.edMKDK1, "moi456");
		reset.findViewById(R.id.btn_DangKy).performClick();
		waitFor(() -> "Mã xác nhận không đúng.".equals(lastToast()));
		type(reset, R.id.edMKDK, code);
		reset.findViewById(R.id.btn_DangKy).performClick();
		login = follow(reset, DangNhap.class);
		assertEquals("Đổi mật khẩu thành công. Mời bạn đăng nhập.", lastToast());
		type(login, R.id.edSoDTDN, SDT);
		type(login, R.id.edMKDN, "moi456");
		login.findViewById(R.id.btn_DangNhap).performClick();
		// Logging in with the new password shows the reset reached the server.
		waitFor(() -> TaiKhoan.isdangnhap);
	}

	@Test
	public void j6ChangePasswordAndTheNextStartUsesIt() {
		startApp();
		signIn(SDT, "mk123");
		wifi();
		// After signIn, a second start on Wi-Fi shows the greeting, so the login outlives a
		// restart.
		dsDichVu mine = fromMenu(startApp(), "Xin chào, " + SDT, dsDichVu.class);
		mine.findViewById(R.id.btn_TaiKhoanDOIMATKHAU).performClick();
		DoiMatKhau change = follow(mine, DoiMatKhau.class);
		// Here edSoDTDN takes the old password and edMKDN the new one; with only the old one
		// filled, the screen refuses at once.
		type(change, R.id.edSoDTDN, "mk123");
		change.findViewById(R.id.btn_DangNhap).performClick();
		assertEquals("Bạn vui lòng nhập mật khẩu mới.", lastToast());
		type(change, R.id.edSoDTDN, "sai");
		type(change, R.id.edMKDN, "moi456");
		change.findViewById(R.id.btn_DangNhap).performClick();
		waitFor(() -> "Mật khẩu cũ không đúng.".equals(lastToast()));
		type(change, R.id.edSoDTDN, "mk123");
		change.findViewById(R.id.btn_DangNhap).performClick();
		// The screen closes itself after a successful change.
		waitFor(change::isFinishing);
		assertEquals("Đổi mật khẩu thành công.", lastToast());
		// The static password is updated, and the next start still logs in after the change.
		assertEquals("moi456", TaiKhoan.Pass);
		startApp();
		assertEquals("Đăng nhập thành công.", lastToast());
		assertTrue(TaiKhoan.isdangnhap);
	}

	@Test
	public void j7LogOut() {
		// For a paid number the menu hides the service entry while logged in.
		server.billing.paid.add(SDT);
		startApp();
		signIn(SDT, "mk123");
		wifi();
		Home home = startApp();
		assertFalse(menuRows(home).contains("Dịch vụ"));
		dsDichVu mine = fromMenu(home, "Xin chào, " + SDT, dsDichVu.class);
		assertEquals("Thông tin dịch vụ", composed(text(mine, R.id.btn_TaiKhoanDKDV)));
		mine.findViewById(R.id.btn_TaiKhoanDX).performClick();
		// Logout returns to Home with the account label back and the service entry shown again.
		List<String> rows = menuRows(follow(mine, Home.class));
		assertEquals("Tài khoản", rows.get(0));
		assertTrue(rows.contains("Dịch vụ"));
		assertFalse(TaiKhoan.isdangnhap);
	}

	/** Wi-Fi: Utils.getConnectivityStatus gives 0, neither mobile data (1) nor offline (2). */
	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected TYPE_WIFI network: isConnected must be true before the status check looks at
		// the type.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}
}
