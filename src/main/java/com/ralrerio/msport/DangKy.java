/*
 * Registration screen. onClick checks the phone number and both password fields, and only when all
 * checks pass does initContent send a register request. An anonymous callback handles the reply.
 * On status 100 the phone and password are kept in the static TaiKhoan fields and XacNhan replaces
 * this screen. The server's Message is shown as a toast whatever the status.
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
public class DangKy extends BaseActivity implements OnClickListener {
	EditText edTen, edPass, edPass1;
	Button dangnhap, dangky,back;
	TextView tvdangky, ivthongbaodky;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dangky);
		tvdangky = (TextView) findViewById(R.id.tvdangky);
		tvdangky.setTypeface(Var.font1);
		ivthongbaodky=(TextView) findViewById(R.id.ivthongbaodky);
		ivthongbaodky.setTypeface(Var.font1);
		edTen = (EditText) findViewById(R.id.edSoDTDK);
		edTen.setTypeface(Var.font1);
		edPass = (EditText) findViewById(R.id.edMKDK);
		edPass.setTypeface(Var.font1);
		edPass1 = (EditText) findViewById(R.id.edMKDK1);
		edPass1.setTypeface(Var.font1);
		dangnhap = (Button) findViewById(R.id.btn_DangNhapDK);
		dangnhap.setOnClickListener(this);
		dangnhap.setTypeface(Var.font1);
		dangky = (Button) findViewById(R.id.btn_DangKy);
		dangky.setOnClickListener(this);
		dangky.setTypeface(Var.font1);
		back=(Button) findViewById(R.id.btnBackdangky);
		back.setOnClickListener(this);
		ViewQuangCao();
	}
	
	public void initContent() {
		// Read once here. The callback stores these captured values, so edits made while the
		// request is pending are not what gets saved.
		final String mk = edPass.getText().toString();
		final String sdt = edTen.getText().toString();
		
		// user input is JSON-escaped so quotes or backslashes cannot break the request
		String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"register\",\"Parameters\":{\"Msisdn\":"+JSONObject.quote(sdt)+",\"Password\":"+JSONObject.quote(mk)+"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
		
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				if (result != null) {
					if (result.mTyper == Typer.DANGKY) {
						if(result.mJson!=null)
						{
							JSONObject json=result.mJson;
							try {
								// A missing Status or Message throws into the empty catch, which
								// skips both the navigation and the toast.
								int s=json.getInt("Status");
								String message=json.getString("Message");
								// Only 100 counts as success. Any other status just shows the
								// server message.
								if(s==100)
								{
									TaiKhoan.sdt=sdt;
									TaiKhoan.Pass=mk;
									Intent intent = new Intent(DangKy.this,
											XacNhan.class);
									if (intent != null) {
										// Finishing first keeps this form off the back stack, so
										// Back from XacNhan does not return here.
										finish();
										startActivity(intent);
									}
								}
								Toast.makeText(DangKy.this, message, Toast.LENGTH_SHORT).show();
								
							} catch (Exception e) {
							}
						}
					}
				}
			}
			@Override
			public void onErrorData(Typer type) {
				// Runs for any failed request, without checking the type.
				Toast.makeText(DangKy.this, "Lỗi kết nối.", Toast.LENGTH_SHORT).show();
			}
		});

		con.setTyper(Typer.DANGKY);
		con.execute(frame);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_DangKy : {
					String ten = edTen.getText().toString();
					String pass = edPass.getText().toString();
					String pass1 = edPass1.getText().toString();
					// The checks stop at the first failure. A number shorter than 10 characters is
					// rejected before the passwords are examined. Only its length is checked, not
					// its characters.
					if(ten.length()<10) {
						Toast.makeText(this, "S\u1ed1 \u0111i\u00ea\u0323n thoa\u0323i kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323.", Toast.LENGTH_SHORT).show();
					}
					else if (pass.length() <= 0) {
						Toast.makeText(this, "B\u1ea1n vui lo\u0300ng nh\u1eadp m\u1eadt kh\u1ea9u.", Toast.LENGTH_SHORT).show();
					}else if(!pass1.equals(pass)) {
						Toast.makeText(this, "Ba\u0323n vui lo\u0300ng nh\u00e2\u0323p la\u0323i ch\u00ednh x\u00e1c m\u00e2\u0323t kh\u00e2\u0309u.", Toast.LENGTH_SHORT).show();
					}else {
						// Reached only with a number of at least 10 characters, a non-empty
						// password and a confirmation that matches exactly, case included.
						initContent();
					}
					break;
		}
		case R.id.btnBackdangky:
			finish();
			break;
			// Swaps this screen for the login screen.
			case R.id.btn_DangNhapDK:
			{
				Intent intent = new Intent(this,
						DangNhap.class);
				if (intent != null) {
					finish();
					startActivity(intent);
				}
			}
			break;
		}
		
	}

}
