/*
 * Menu for the prediction feature, where each button opens one screen. The start button needs a
 * signed-in account per TaiKhoan.isdangnhap; without one it shows DialogThongBao.ThongBaoDangNhap
 * instead. The thele and gioithieu buttons both open Dudoangioithieu and differ only in the
 * "theloai" extra, 0 or 1, which picks the text that screen loads.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.utils.DialogThongBao;

public class DuDoanTheThao extends BaseActivity implements View.OnClickListener {
	Button back, batdau, thele, thanhtich, gioithieu;
	TextView tvchitietmenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgdudoan);

		tvchitietmenu = (TextView) findViewById(R.id.tvchitietmenu);
		tvchitietmenu.setTypeface(Var.font1);
		
		back = (Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);

		batdau = (Button) findViewById(R.id.batdau);
		batdau.setOnClickListener(this);
		batdau.setTypeface(Var.font1);

		thele = (Button) findViewById(R.id.thele);
		thele.setOnClickListener(this);
		thele.setTypeface(Var.font1);

		thanhtich = (Button) findViewById(R.id.thanhtich);
		thanhtich.setOnClickListener(this);
		thanhtich.setTypeface(Var.font1);

		gioithieu = (Button) findViewById(R.id.gioithieu);
		gioithieu.setOnClickListener(this);
		gioithieu.setTypeface(Var.font1);

		ViewQuangCao();
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but each button is a distinct field, so at most one branch
		// runs per click.
		if (v == back) {
			this.finish();
		}
		if (v == batdau) {
			if (TaiKhoan.isdangnhap) {
				Intent intent = new Intent(this, LichSuDuDoan.class);
				if (intent != null) {
					this.startActivity(intent);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(this);
			}
		}
		if (v == thele) {
			Intent intent = new Intent(this, Dudoangioithieu.class);
			if (intent != null) {
				// 0 makes Dudoangioithieu request betInfo.
				intent.putExtra("theloai", 0);
				this.startActivity(intent);
			}
		}
		if (v == thanhtich) {
			Intent intent = new Intent(this, BXHDuDoan.class);
			if (intent != null) {
				this.startActivity(intent);
			}
		}
		if (v == gioithieu) {
			Intent intent = new Intent(this, Dudoangioithieu.class);
			if (intent != null) {
				// Any value other than 0, here 1, makes Dudoangioithieu request betAward.
				intent.putExtra("theloai", 1);
				this.startActivity(intent);
			}
		}

	}

}
