/*
 * Requests a password reset for a phone number. onClick requires at least 10 characters, then
 * initContent stores the number in TaiKhoan.sdt and sends a forgotPassword frame. The inline
 * callback toasts the server message, and on status 100 it replaces this screen with
 * XacNhanQuenMatKhau. btn_DangNhapDK swaps to DangKy instead.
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

public class QuenMatKhau extends BaseActivity implements View.OnClickListener {

	EditText edSoDTDK;
	TextView tvdangky, ivthongbaodky;
	Button dangnhap, dangky, back;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_laymatkhaumoi);
		tvdangky = (TextView) findViewById(R.id.tvdangky);
		tvdangky.setTypeface(Var.font1);
		ivthongbaodky = (TextView) findViewById(R.id.ivthongbaodky);
		ivthongbaodky.setTypeface(Var.font1);
		edSoDTDK = (EditText) findViewById(R.id.edSoDTDK);
		edSoDTDK.setTypeface(Var.font1);
		dangnhap = (Button) findViewById(R.id.btn_DangNhapDK);
		dangnhap.setOnClickListener(this);
		dangnhap.setTypeface(Var.font1);
		dangky = (Button) findViewById(R.id.btn_DangKy);
		dangky.setOnClickListener(this);
		dangky.setTypeface(Var.font1);
		back = (Button) findViewById(R.id.btnBackdangky);
		back.setOnClickListener(this);
		ViewQuangCao();
	}

	public void initContent() {
		String sdt = edSoDTDK.getText().toString();
		// Stored before the request is sent, so it stays set even when the request fails.
		TaiKhoan.sdt = sdt;
		String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"forgotPassword\",\"Parameters\":{\"Msisdn\":\""
				+ sdt + "\"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		// An anonymous callback receives the replies because this activity does not implement
		// INetworkCallback itself.
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				if (result != null) {
					if (result.mTyper == obNetwork.Typer.MXNQUENMATKHAU) {
						if (result.mJson != null) {
							JSONObject json = result.mJson;
							try {
								// A missing Status or Message throws, and the empty catch drops
								// the reply without any toast.
								int status = json.getInt("Status");
								String message = json.getString("Message");
								Toast.makeText(QuenMatKhau.this, message,
										Toast.LENGTH_SHORT).show();
								// Only status 100 moves on; any other status just shows the
								// message. Calling finish() before startActivity still launches
								// the next screen, because finishing happens after this call
								// returns.
								if (status == 100) {
									Intent intent = new Intent(QuenMatKhau.this,
											XacNhanQuenMatKhau.class);
									finish();
									QuenMatKhau.this.startActivity(intent);
								}
							} catch (Exception e) {
							}
						}
					}
				}

			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
				Toast.makeText(QuenMatKhau.this,
						"L\u00f4\u0303i k\u1ebft n\u1ed1i, ba\u0323n vui lo\u0300ng th\u01b0\u0309 la\u0323i sau.",
						Toast.LENGTH_SHORT).show();

			}
		});
		con.setTyper(obNetwork.Typer.MXNQUENMATKHAU);
		con.execute(frame);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackdangky:
			finish();
			break;
		case R.id.btn_DangKy:
			String sdt = edSoDTDK.getText().toString();
			// Only the length is checked, so 10 or more of any characters pass. For example, a
			// 9-digit entry is rejected and no request is sent.
			if (sdt.length() < 10) {
				Toast.makeText(this, "S\u1ed1 \u0111i\u00ea\u0323n thoa\u0323i kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			initContent();
			break;
		case R.id.btn_DangNhapDK:
			// Opens DangKy and closes this screen.
			Intent intent = new Intent(this, DangKy.class);
			if (intent != null) {
				finish();
				startActivity(intent);
			}
			break;
		}
	}
}
