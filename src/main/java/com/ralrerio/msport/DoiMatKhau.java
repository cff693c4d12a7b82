/*
 * Changes the signed-in account's password. onClick checks that both fields are non-empty and then
 * calls initContent, which sends an mdl_Customer changePassword request through ConnectNetwork
 * tagged DOIMATKHAU. The reply's Message is toasted whatever its Status. Only Status 100 stores
 * the new password in TaiKhoan.Pass, saves it with Var.store.SaveData and closes the screen.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;

import org.json.JSONObject;

public class DoiMatKhau extends BaseActivity implements View.OnClickListener {
	Button dangnhap, quenmk, back;
	EditText edTen, edPass;
	TextView tvdangnhap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doimatkhau);
		tvdangnhap = (TextView) findViewById(R.id.tvdangnhap);
		tvdangnhap.setTypeface(Var.font1);

		edTen = (EditText) findViewById(R.id.edSoDTDN);
		edTen.setTypeface(Var.font1);

		edPass = (EditText) findViewById(R.id.edMKDN);
		edPass.setTypeface(Var.font1);

		quenmk = (Button) findViewById(R.id.btn_QuenMatKhau);
		quenmk.setOnClickListener(this);
		quenmk.setTypeface(Var.font);

		dangnhap = (Button) findViewById(R.id.btn_DangNhap);
		dangnhap.setOnClickListener(this);
		dangnhap.setTypeface(Var.font1);

		back = (Button) findViewById(R.id.btnBackdangnhap);
		back.setOnClickListener(this);

		ViewQuangCao();

	}

	/**
	 * Sends edTen's text as OldPassword and edPass's text as NewPassword, both escaped with
	 * JSONObject.quote. Msisdn is taken from TaiKhoan.SessionId.
	 */
	public void initContent() {
		String mkcu = edTen.getText().toString();
		String passmoi = edPass.getText().toString();
		String frame = "{\"Module\":\"mdl_Customer\","
				+ "\"Command\":\"changePassword\"," + "\"Parameters\":"
				+ "{\"OldPassword\":" + JSONObject.quote(mkcu) + ","
				+"\"Msisdn\":\""+TaiKhoan.SessionId+"\","
				+ "\"NewPassword\":" + JSONObject.quote(passmoi)
				+ "}," + "\"PageNumber\":\"0\"," + "\"PageSize\":\"10\"}";

		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				// Replies that are null or tagged with another typer are ignored, so nothing is
				// toasted for them.
				if (result != null
						&& result.mTyper == obNetwork.Typer.DOIMATKHAU) {
					if (result.mJson != null) {
						JSONObject json = result.mJson;
						try {
							// A missing Status or Message throws before the toast, and the empty
							// catch leaves the screen open with no feedback.
							int s = json.getInt("Status");
							String message = json.getString("Message");
							Toast.makeText(DoiMatKhau.this, message,
									Toast.LENGTH_SHORT).show();
							// Any other status keeps the screen open and leaves the stored
							// password unchanged. The local copy changes only after the server
							// returns 100.
							if (s == 100) {
								TaiKhoan.Pass = passmoi;
								Var.store.SaveData();
								finish();
							}
						} catch (Exception e) {

						}

					}

				}
			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
				Toast.makeText(DoiMatKhau.this,
						"L\u00f4\u0303i k\u1ebft n\u1ed1i, ba\u0323n vui lo\u0300ng th\u01b0\u0309 la\u0323i sau.",
						Toast.LENGTH_SHORT).show();
			}
		});
		con.setTyper(obNetwork.Typer.DOIMATKHAU);
		con.execute(frame);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackdangnhap:
			finish();
			break;
		case R.id.btn_QuenMatKhau:
			Intent intent1 = new Intent(this, QuenMatKhau.class);
			if (intent1 != null) {
				// finish runs before startActivity. This screen leaves the back stack, but the
				// next screen still starts from this context.
				finish();
				startActivity(intent1);
			}
			break;
		case R.id.btn_DangNhap:
			String pass = edPass.getText().toString();
			String ten = edTen.getText().toString();
			// edTen is checked first, so when both fields are empty only the first toast appears.
			if (ten.length() > 0) {
				if (pass.length() > 0) {
					initContent();
				} else {
					Toast.makeText(this,
							"B\u1ea1n vui lo\u0300ng nh\u1eadp m\u1eadt kh\u1ea9u m\u1edbi.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,
						"B\u1ea1n vui lo\u0300ng nh\u1eadp m\u1eadt kh\u1ea9u c\u0169.",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
}
