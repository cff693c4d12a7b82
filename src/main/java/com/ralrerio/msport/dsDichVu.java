/*
 * Account menu with buttons for going back, opening the service screen, logging out and changing
 * the password. The service button's label depends on TaiKhoan.isdichvu. Logging out clears the
 * shared login fields, saves them through Var.store and returns to Home.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;

public class dsDichVu  extends BaseActivity implements View.OnClickListener{
	Button back;
	TextView tvtaikhoandaDK;
	Button dkdv;
	Button dangxuat;
	Button doimatkhau;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dadangky);
		tvtaikhoandaDK = (TextView) findViewById(R.id.tvtaikhoandaDK);
		tvtaikhoandaDK.setTypeface(Var.font1);
		
		back = (Button)findViewById(R.id.btnBactaikhoandaDK);
		back.setOnClickListener(this);
		
		dkdv = (Button)findViewById(R.id.btn_TaiKhoanDKDV); 
		dkdv.setOnClickListener(this);
		dkdv.setText("\u0110\u0103ng k\u00fd di\u0323ch vu\u0323");
		dkdv.setTypeface(Var.font1);
		
		dangxuat = (Button)findViewById(R.id.btn_TaiKhoanDX);
		dangxuat.setOnClickListener(this);
		dangxuat.setTypeface(Var.font1);

		doimatkhau = (Button)findViewById(R.id.btn_TaiKhoanDOIMATKHAU);
		doimatkhau.setTypeface(Var.font1);
		doimatkhau.setOnClickListener(this);
		
		// This label replaces the one set a few lines above, so the flag decides the final text.
		if(TaiKhoan.isdichvu){
			dkdv.setText("Th\u00f4ng tin di\u0323ch vu\u0323");
		}else{
			dkdv.setText("\u0110\u0103ng k\u00fd di\u0323ch vu\u0323");
		}
		ViewQuangCao();
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.btnBactaikhoandaDK:
			finish();
			break;
		case R.id.btn_TaiKhoanDKDV:
			intent = new Intent(dsDichVu.this,dkyDichVu.class);
			if (intent != null) {
				// Finishing before starting the next screen keeps this menu out of the back stack,
				// so back from that screen does not return here.
				finish();
				startActivity(intent);
			}
			break;
		case R.id.btn_TaiKhoanDX:
			// All three fields are cleared before SaveData, so the saved state matches the
			// logged-out values.
			TaiKhoan.isdangnhap = false;
			TaiKhoan.isdichvu = false;
			TaiKhoan.SessionId="";
			Var.store.SaveData();
			
			intent = new Intent(dsDichVu.this,Home.class);
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.btn_TaiKhoanDOIMATKHAU:
			intent = new Intent(dsDichVu.this,DoiMatKhau.class);
			if (intent != null) {
				finish();
				startActivity(intent);
			}
		default:break;
		}
	}

}
