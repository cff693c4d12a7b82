/*
 * Menu screen for the FunGoal section: each of the four text entries opens its own activity, and
 * the back button closes this one. Only the personal-info entry checks login; signed-out users get
 * the login prompt instead of that screen.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerio.object.TaiKhoan;
import com.ralrerio.utils.DialogThongBao;

public class FunGoal extends BaseActivity implements OnClickListener {

	TextView btn_top, btn_dudoan, btn_huongdan, btn_thongtin;

	Button back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fungoal);
		back = (Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);

		btn_top = (TextView) findViewById(R.id.btn_top);
		btn_top.setOnClickListener(this);

		btn_huongdan = (TextView) findViewById(R.id.btn_huongdan);
		btn_huongdan.setOnClickListener(this);

		btn_thongtin = (TextView) findViewById(R.id.btn_thongtin);
		btn_thongtin.setOnClickListener(this);

		btn_dudoan = (TextView) findViewById(R.id.btn_dudoan);
		btn_dudoan.setOnClickListener(this);

		ViewQuangCao();

	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference with the fields set in onCreate, so every clickable view
		// must be assigned there before clicks arrive.
		if (v == back) {
			finish();
		} else if (v == btn_top) {
			Intent intent = new Intent(FunGoal.this, FunGoalTop.class);
			startActivity(intent);
		} else if (v == btn_huongdan) {
			Intent intent = new Intent(FunGoal.this, FunGoalHuongDan.class);
			startActivity(intent);
		} else if (v == btn_thongtin) {
			if (!TaiKhoan.isdangnhap) {
				DialogThongBao.ThongBaoDangNhap(this);
				return;
			}
			Intent intent = new Intent(FunGoal.this,
					FunGoalThongTinCaNhan.class);
			startActivity(intent);
		} else if (v == btn_dudoan) {
			Intent intent = new Intent(FunGoal.this, FunGoalDSTranDau.class);
			startActivity(intent);
		}
	}

}
