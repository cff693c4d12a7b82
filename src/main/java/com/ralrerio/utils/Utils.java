/*
 * Gathers static helpers: a connectivity check, three server requests and a bet label formatter.
 * Each request builds a JSON frame, sets a callback and a Typer on a new ConnectNetwork, then
 * executes it. Callbacks check that the reply's Typer matches before reading it. Ads are kept in
 * the shared Var.listQuangCao, which the ad load fills. The click and device requests take the
 * account number from TaiKhoan.sdt.
 */
package com.ralrerio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gcm.GCMRegistrar;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.QuangCao;
import com.ralrerio.object.QuangCaoFinish;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Connection state, the ad and push-registration requests, and the bet-side label.
 */
public class Utils {

	/**
	 * 1 = mobile data, 2 = no connection, 0 = Wi-Fi or another network.
	 */
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// isConnected is required, so a network that is still connecting also gives 2.
			return 2;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 1;
		}
		// Wi-Fi, Ethernet and any other non-mobile type all give 0.
		return 0;
	}

	/**
	 * Loads the ads into Var.listQuangCao; Finish(true) only when at least one ad is there.
	 */
	public static void initGetQuangCao(Context context, final QuangCaoFinish finish) {
		// Asks for up to 20 ads of type "a", page 0.
		String frame = "{\"Module\":\"mdl_App\",\"Command\":\"getAdvertisements\",\"Parameters\":{\"Type\":\"a\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(context);
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				// Created before any check, so the size read at the end never meets null, even on
				// a bad reply.
				if (Var.listQuangCao == null) {
					Var.listQuangCao = new ArrayList<QuangCao>();
				}
				if (result != null && result.mTyper == obNetwork.Typer.GETQUANGCAO && result.mJson != null) {
					try {
						JSONArray data = result.mJson.getJSONArray("Data");
						// Parsed into a separate list first: if any ad lacks a field, the
						// exception skips the clear and the earlier ads stay.
						ArrayList<QuangCao> list = new ArrayList<QuangCao>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject ad = data.getJSONObject(i);
							list.add(new QuangCao(ad.getString("Id"), ad.getString("Picture"),
									ad.getString("Link"), ad.getInt("Time")));
						}
						Var.listQuangCao.clear();
						Var.listQuangCao.addAll(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs for every reply, so a bad reply with ads kept from an earlier load still
				// reports true.
				finish.Finish(Var.listQuangCao.size() > 0);
			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
				if (Var.listQuangCao == null) {
					Var.listQuangCao = new ArrayList<QuangCao>();
				}
				// An error keeps any earlier ads in the list but still reports false.
				finish.Finish(false);
			}
		});
		con.setTyper(obNetwork.Typer.GETQUANGCAO);
		con.execute(frame);
	}

	/**
	 * Reports a tap on an ad; the reply is not used.
	 */
	public static void ClickQuangCao(String id, Context context) {
		// JSONObject.quote escapes and quotes the values, so a quote mark in them can't break the
		// frame.
		String frame = "{\"Module\":\"mdl_App\",\"Command\":\"clickAdvertisement\",\"Parameters\":{\"Id\":" + JSONObject.quote(id) + ",\"Msisdn\":" + JSONObject.quote(TaiKhoan.sdt) + "},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(context);
		con.setOnNetWorkCallBack(new INetworkCallback() {

			// Both callbacks are empty: the tap is sent once, with no retry.
			@Override
			public void onResultData(obNetwork result) {
			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
			}
		});
		con.setTyper(obNetwork.Typer.CLICKQUANGCAO);
		con.execute(frame);
	}

	/**
	 * Sends the push registration id; on Status 100 the device counts as registered on the server.
	 */
	public static void initGetIdThietBi(String regId, final Context context) {
		String frame = "{\"Module\":\"mdl_App\",\"Command\":\"registerDevice\",\"Parameters\":{\"DeviceToken\":" + JSONObject.quote(regId) + ",\"PhoneModel\":\"android\",\"Msisdn\":" + JSONObject.quote(TaiKhoan.sdt) + "},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(context);
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				if (result != null && result.mTyper == obNetwork.Typer.DANGKYPUSH && result.mJson != null) {
					// optInt gives 0 when Status is missing or not numeric, which counts as not
					// registered.
					if (result.mJson.optInt("Status", 0) == 100) {
						GCMRegistrar.setRegisteredOnServer(context, true);
					}
				}
			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
			}
		});
		con.setTyper(obNetwork.Typer.DANGKYPUSH);
		con.execute(frame);
	}

	/**
	 * Label of the chosen side of a rate, e.g. "Cả trận: Đội nhà 0.5" or "Hiệp 1: Tài 2.5".
	 * side is "h" (home / over) or "a" (away / under).
	 */
	public static String DisplayRateText(int betType, int rowLine, String odd, String side) {
		// Called on the literal, so null is safe; "H" also counts as home, and null or any other
		// value falls to away or under.
		boolean home = "h".equalsIgnoreCase(side);
		String chon;
		// betType 2 labels over or under; every other type labels by team.
		if (betType == 2) {
			chon = home ? "Tài" : "Xỉu";
		} else {
			chon = home ? "Đội nhà" : "Đội khách";
		}
		String hiep = "";
		// Any rowLine other than 1 or 2 gives no prefix: (1, 3, "1.5", "a") gives "Đội khách 1.5".
		if (rowLine == 1) {
			hiep = "Hiệp 1: ";
		} else if (rowLine == 2) {
			hiep = "Cả trận: ";
		}
		return hiep + chon + " " + odd;
	}
}
