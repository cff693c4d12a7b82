/* Part of the backend stand-in (see BackendServer): mdl_Customer, subscriber accounts, gifts and shares. */
package com.ralrerio.server;

import org.json.JSONObject;

import java.security.SecureRandom;

class CustomerModule implements Module {
	private final BackendServer server;
	private final SecureRandom random = new SecureRandom();

	CustomerModule(BackendServer server) {
		this.server = server;
	}

	@Override
	public JSONObject handle(Request req) throws Exception {
		synchronized (server.state) {
			switch (req.command) {
			case "login":
				return login(req);
			case "getAuthenticatedCustomer":
				return Reply.std(101, "Không nhận diện được thuê bao qua mạng di động. Vui lòng đăng nhập.", null);
			case "register":
				return register(req);
			case "customerConfirm":
				return customerConfirm(req);
			case "forgotPassword":
				return forgotPassword(req);
			case "resetPassword":
				return resetPassword(req);
			case "changePassword":
				return changePassword(req);
			case "sendGift":
				return send(req, true);
			case "share":
				return send(req, false);
			default:
				return Reply.unknown(req);
			}
		}
	}

	private JSONObject login(Request req) throws Exception {
		String msisdn = req.msisdn();
		State.Account account = server.state.accounts.get(msisdn);
		if (account == null) {
			return Reply.std(101, "Số điện thoại " + msisdn + " chưa được đăng ký.", null);
		}
		if (!account.confirmed) {
			return Reply.std(102, "Tài khoản chưa được xác nhận. Vui lòng nhập mã xác nhận.", null);
		}
		if (!account.password.equals(req.str("Password"))) {
			return Reply.std(103, "Mật khẩu không đúng.", null);
		}
		return Reply.std(100, "Đăng nhập thành công.",
				new JSONObject().put("Msisdn", msisdn).put("Service", server.billing.isPaid(msisdn)));
	}

	private JSONObject register(Request req) {
		String msisdn = req.msisdn();
		String password = req.str("Password");
		if (!msisdn.matches("\\d{10,11}")) {
			return Reply.std(101, "Số điện thoại không hợp lệ.", null);
		}
		if (password.isEmpty()) {
			return Reply.std(102, "Vui lòng nhập mật khẩu.", null);
		}
		State.Account account = server.state.accounts.get(msisdn);
		if (account != null && account.confirmed) {
			return Reply.std(103, "Số điện thoại " + msisdn + " đã được đăng ký.", null);
		}
		if (account == null) {
			account = new State.Account();
			server.state.accounts.put(msisdn, account);
		}
		account.password = password;
		account.verificationCode = code();
		return Reply.std(100, "Đăng ký thành công. Mã xác nhận của bạn là " + account.verificationCode, null);
	}

	private JSONObject customerConfirm(Request req) {
		State.Account account = server.state.accounts.get(req.msisdn());
		if (account == null) {
			return Reply.std(101, "Số điện thoại chưa được đăng ký.", null);
		}
		if (account.confirmed) {
			return Reply.std(102, "Tài khoản đã được xác nhận. Mời bạn đăng nhập.", null);
		}
		if (!req.str("VerificationCode").trim().equals(account.verificationCode)) {
			return Reply.std(103, "Mã xác nhận không đúng.", null);
		}
		account.confirmed = true;
		account.verificationCode = null;
		return Reply.std(100, "Xác nhận tài khoản thành công. Mời bạn đăng nhập.", null);
	}

	private JSONObject forgotPassword(Request req) {
		State.Account account = server.state.accounts.get(req.msisdn());
		if (account == null || !account.confirmed) {
			return Reply.std(101, "Số điện thoại chưa được đăng ký.", null);
		}
		account.resetCode = code();
		return Reply.std(100, "Mã xác nhận đổi mật khẩu của bạn là " + account.resetCode, null);
	}

	private JSONObject resetPassword(Request req) {
		State.Account account = server.state.accounts.get(req.msisdn());
		if (account == null || account.resetCode == null) {
			return Reply.std(101, "Bạn chưa yêu cầu lấy lại mật khẩu cho số điện thoại này.", null);
		}
		if (!req.str("Code").trim().equals(account.resetCode)) {
			return Reply.std(102, "Mã xác nhận không đúng.", null);
		}
		if (req.str("Password").isEmpty()) {
			return Reply.std(103, "Vui lòng nhập mật khẩu mới.", null);
		}
		account.password = req.str("Password");
		account.resetCode = null;
		return Reply.std(100, "Đổi mật khẩu thành công. Mời bạn đăng nhập.", null);
	}

	private JSONObject changePassword(Request req) {
		State.Account account = server.state.accounts.get(req.msisdn());
		if (account == null || !account.confirmed) {
			return Reply.std(101, "Bạn chưa đăng nhập.", null);
		}
		if (!account.password.equals(req.str("OldPassword"))) {
			return Reply.std(102, "Mật khẩu cũ không đúng.", null);
		}
		if (req.str("NewPassword").isEmpty()) {
			return Reply.std(103, "Vui lòng nhập mật khẩu mới.", null);
		}
		account.password = req.str("NewPassword");
		return Reply.std(100, "Đổi mật khẩu thành công.", null);
	}

	/** sendGift (a purchase, so billing must say paid) and share: check the recipient and the item, then log. */
	private JSONObject send(Request req, boolean gift) throws Exception {
		String to = State.normalise(req.str("Bisdn"));
		String type = req.str("Type");
		String id = req.str("Id").trim();
		if (!to.matches("\\d{10,11}")) {
			return Reply.std(101, "Số điện thoại người nhận không hợp lệ.", null);
		}
		String name;
		if ("CLIP".equals(type) || "PHOTO".equals(type)) {
			JSONObject item = Content.find(server.catalogue.getJSONArray("CLIP".equals(type) ? "videos" : "pictures"), id);
			if (item == null) {
				return Reply.std(404, "Không tìm thấy nội dung " + type + " " + id + ".", null);
			}
			name = "\"" + item.getString("Name") + "\"";
		} else if ("APP".equals(type) && !gift && "0".equals(id)) {
			name = "ứng dụng mSport";
		} else {
			return Reply.std(404, "Không tìm thấy nội dung " + type + " " + id + ".", null);
		}
		if (gift && !server.billing.isPaid(req.msisdn())) {
			return Reply.std(102, Billing.REFUSED, null);
		}
		State.Sent sent = new State.Sent(type, id, req.msisdn(), to);
		(gift ? server.state.gifts : server.state.shares).add(sent);
		return Reply.std(100, (gift ? "Đã gửi tặng " : "Đã chia sẻ ") + name + " tới số " + to + ".", null);
	}

	private String code() {
		return String.format("%06d", random.nextInt(1000000));
	}
}
