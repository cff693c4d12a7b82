/*
 * Login screen. onClick validates the phone number and password, and initContent sends a login
 * request whose reply an anonymous callback handles. On status 100 the reply's Data object fills
 * the static TaiKhoan session fields, marks the user as logged in and calls Var.store.SaveData.
 * Users whose Service flag is true just return to the previous screen; the others are sent to
 * dkyDichVu. The remaining buttons close this screen or swap it for the register or
 * forgot-password screen.
 */
package com.ralrerio.msport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class DangNhap extends BaseActivity implements OnClickListener {
	EditText edTen, edPass;
	Button dangnhap, dangky,back,quenmk;
	TextView tvdangnhap,tvthongbaodky;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dangnhap);
		tvdangnhap = (TextView) findViewById(R.id.tvdangnhap);
		tvdangnhap.setTypeface(Var.font1);
		tvthongbaodky=(TextView) findViewById(R.id.tvthongbaodky);
		tvthongbaodky.setTypeface(Var.font1);
		edTen = (EditText) findViewById(R.id.edSoDTDN);
		edTen.setTypeface(Var.font1);
		edPass = (EditText) findViewById(R.id.edMKDN);
		edPass.setTypeface(Var.font1);
		quenmk=(Button) findViewById(R.id.btn_QuenMatKhau);
		quenmk.setOnClickListener(this);
		quenmk.setTypeface(Var.font);
		dangnhap = (Button) findViewById(R.id.btn_DangNhap);
		dangnhap.setOnClickListener(this);
		dangnhap.setTypeface(Var.font1);
		
		dangky = (Button) findViewById(R.id.btn_DangKyDN);
		dangky.setOnClickListener(this);
		dangky.setTypeface(Var.font1);
		back=(Button) findViewById(R.id.btnBackdangnhap);
		back.setOnClickListener(this);
		ViewQuangCao();
	}

	public void initContent() {
		
		// Captured before sending, so the callback stores exactly the submitted values.
		final String sdt = edTen.getText().toString();
		final String pass= edPass.getText().toString();
		// user input is JSON-escaped so quotes or backslashes cannot break the request
		String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"login\",\"Parameters\":{\"Msisdn\":"+JSONObject.quote(sdt)+",\"Password\":"+JSONObject.quote(pass)+",\"PhoneModel\":\"android\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(new INetworkCallback() {
			
			@Override
			public void onResultData(obNetwork result) {
				if (result != null) {
					if (result.mTyper == Typer.DANGNHAP) {
						if(result.mJson!=null)
						{
							JSONObject json=result.mJson;
							try {
								// A missing Status or Message throws into the empty catch, and
								// nothing is shown.
								int abc=json.getInt("Status");
								String message=json.getString("Message").toString();
								// The server message is shown before the status check, for success
								// and failure alike.
								Toast.makeText(DangNhap.this, message, Toast.LENGTH_SHORT).show();
								if(abc==100)
								{
									JSONObject json1=new JSONObject();
									json1=json.getJSONObject("Data");
									// SessionId takes the Msisdn from Data. If the following
									// Service read throws, SessionId stays set while isdangnhap
									// and the other fields are left unchanged.
									TaiKhoan.SessionId=json1.getString("Msisdn");
									TaiKhoan.isdichvu=json1.getBoolean("Service");
									TaiKhoan.Pass=pass;
									TaiKhoan.sdt=sdt;
									TaiKhoan.isdangnhap=true;
									// Runs only after every session field above has been assigned.
									Var.store.SaveData();
									// With the service active the screen simply closes. Without
									// it, dkyDichVu replaces this screen.
									if(TaiKhoan.isdichvu)
									{
										finish();
									}else
									{
										Intent intent = new Intent(DangNhap.this,
												dkyDichVu.class);
										if (intent != null) {
											finish();
											startActivity(intent);
										}
									}
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
			@Override
			public void onErrorData(Typer type) {
				// Shown for any failed request, whatever its type.
				Toast.makeText(DangNhap.this, "L\u00f4\u0303i k\u1ebft n\u1ed1i, ba\u0323n vui lo\u0300ng th\u01b0\u0309 la\u0323i sau.", Toast.LENGTH_SHORT).show();
			}
		});

		con.setTyper(Typer.DANGNHAP);
		con.execute(new String[] { frame });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnBackdangnhap :
			finish();
			break;
		// The forgot-password and register buttons finish this screen before opening the other
		// one, so Back does not return to the login form.
		case R.id.btn_QuenMatKhau:
			Intent intent1 = new Intent(this,
					QuenMatKhau.class);
			if (intent1 != null) {
				finish();
				startActivity(intent1);
			}
			break;
		case R.id.btn_DangNhap:
				String pass=edPass.getText().toString();
				String ten=edTen.getText().toString();
				// Only the length is checked. Fewer than 10 characters is rejected first, then an
				// empty password; otherwise the login request is sent.
				if(ten.length()<10) {
					Toast.makeText(this, "Số điện thoại của bạn không hợp lệ", Toast.LENGTH_SHORT).show();
				}
				else if (pass.length() <= 0) {
					Toast.makeText(this, "B\u1ea1n vui lo\u0300ng nh\u1eadp m\u1eadt kh\u1ea9u.", Toast.LENGTH_SHORT).show();
				}else {
					initContent();
				}
				break;
			case R.id.btn_DangKyDN:
			{
				Intent intent = new Intent(this,
						DangKy.class);
				if (intent != null) {
					finish();
					startActivity(intent);
				}
			}
			break;
		}
		
	}

}
