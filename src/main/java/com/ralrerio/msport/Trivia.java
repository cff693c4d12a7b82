/*
 * Shows the trivia menu screen, where buttons open the game, its rules, the leaderboard or the
 * prize page, and a back button closes the screen. onClick is the single handler for all five
 * buttons and tells them apart by reference. Starting the game uses up the free-play counter
 * TaiKhoan.xemtrivia while it is positive. After that it checks login and service status. The
 * rules and prize buttons open the same Triviagioithieu screen with a different "theloai" extra.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.utils.DialogThongBao;

public class Trivia extends BaseActivity implements OnClickListener {

	TextView tvchitietmenu;
	Button back;
	Button batdau, thele, thanhtich, gioithieu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgtrivia);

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

	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == batdau) {
			// Each start while the counter is positive uses one play and saves it through
			// Var.store.SaveData(). For example, with 2 plays left, two starts open the game and
			// leave 0, and a third start takes the else branch.
			if (TaiKhoan.xemtrivia > 0) {
				Intent intent = new Intent(this, TriViaChiTiet.class);
				if (intent != null)
					startActivity(intent);
				
				TaiKhoan.xemtrivia--;
				Var.store.SaveData();
			} else {
				// With no free plays left, a logged-in user with the service can play without
				// limit, a logged-in user without it gets the service dialog, and a logged-out
				// user gets the login prompt.
				if (TaiKhoan.isdangnhap) {
					if (TaiKhoan.isdichvu) {
						Intent intent = new Intent(this, TriViaChiTiet.class);
						if (intent != null)
							startActivity(intent);
					} else
						DialogThongBao.DichVuMessage(this);
				} else {
					DialogThongBao.ThongBaoDangNhap(this);
				}
			}
		} else if (v == thele) {
			Intent intent = new Intent(this, Triviagioithieu.class);
			if (intent != null){
				// Triviagioithieu reads "theloai" to pick its content: 0 shows the rules and 1
				// (sent from the gioithieu button) shows the prizes.
				intent.putExtra("theloai", 0);
				startActivity(intent);
			}
		} else if (v == thanhtich) {
			Intent intent = new Intent(this, BXHTrivia.class);
			if (intent != null)
				startActivity(intent);
		}else if (v == gioithieu) {
			Intent intent = new Intent(this, Triviagioithieu.class);
			if (intent != null){
				intent.putExtra("theloai", 1);
				startActivity(intent);
			}
		}
	}
}
