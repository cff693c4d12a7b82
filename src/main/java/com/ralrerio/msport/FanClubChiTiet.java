/*
 * Shows the detail screen for one fan club. The club comes from the launching Intent and supplies
 * the name, logo and id. The id and name feed a five-page ViewPager, and the user switches pages
 * with the tab buttons or by swiping. Tab clicks only move the pager; the pager's page-change
 * listener then calls initPage, which restyles the tabs and scrolls the tab strip, so both paths
 * share one highlight routine. Signed-in users can also open a dialog that sends a new-thread
 * request for this club and refreshes the pages on success.
 */
package com.ralrerio.msport;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.adapter.PageFanAdapter;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.aFan;
import com.ralrerio.object.obCommentFinish;
import com.ralrerio.ui.myDiaLog;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.TaoChuDeFan;

import org.json.JSONObject;

public class FanClubChiTiet extends BaseActivity implements OnClickListener {

	ImageView logofan;

	TextView SDTFan, tenFan, tvfan;

	Button chude, tintuc, cauthu, trandau, lichsu, back, taochudefan;

	/**
	 * Club read from the "aFan" extra in onCreate. The name, logo and id shown on screen and
	 * passed to the pager all come from it, so the launching Intent is expected to carry it.
	 */
	private aFan afan;

	/**
	 * Kept as a field so the create-thread callback can ask it to refresh after a thread is added.
	 */
	private PageFanAdapter pageAdapter;

	ViewPager viewPager;

	/**
	 * Horizontal strip holding the tab buttons; initPage scrolls it so the selected tab comes into
	 * view.
	 */
	HorizontalScrollView hsvDanhMuc;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitietfan);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("aFan")) {
				afan = extras.getParcelable("aFan");
			}
		}

		back = (Button) findViewById(R.id.btnBackfan);
		back.setOnClickListener(this);

		chude = (Button) findViewById(R.id.btn_ChuDeFan);
		chude.setOnClickListener(this);
		chude.setTypeface(Var.font1);

		tintuc = (Button) findViewById(R.id.btn_TinTucFan);
		tintuc.setOnClickListener(this);
		tintuc.setTypeface(Var.font1);

		cauthu = (Button) findViewById(R.id.btn_CauThuFan);
		cauthu.setOnClickListener(this);
		cauthu.setTypeface(Var.font1);

		trandau = (Button) findViewById(R.id.btn_LichThiDauFan);
		trandau.setOnClickListener(this);
		trandau.setTypeface(Var.font1);

		lichsu = (Button) findViewById(R.id.btn_LichsuFan);
		lichsu.setOnClickListener(this);
		lichsu.setTypeface(Var.font1);

		taochudefan = (Button) findViewById(R.id.btnTaoChuDefan);
		taochudefan.setOnClickListener(this);

		tenFan = (TextView) findViewById(R.id.tvTenFanCT);
		tenFan.setText(afan.getTenFan());
		tenFan.setTypeface(Var.font1);

		SDTFan = (TextView) findViewById(R.id.tvSDTFan);
		// Shows the signed-in phone number from the shared TaiKhoan state, or a not-signed-in
		// notice otherwise.
		if (TaiKhoan.isdangnhap)
			SDTFan.setText(TaiKhoan.sdt);
		else
			SDTFan.setText("Bạn chưa đăng nhập");
		SDTFan.setTypeface(Var.font1);

		tvfan = (TextView) findViewById(R.id.tvfan);
		tvfan.setTypeface(Var.font1);

		logofan = (ImageView) findViewById(R.id.ivLogoFanCT);
		Var.imageLoader.displayImage(afan.getLogo(), logofan);

		chude.setPressed(true);
		chude.setBackgroundResource(R.drawable.button1);
		taochudefan.setBackgroundResource(R.drawable.taochude);
		taochudefan.setClickable(true);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// This second setSoftInputMode call replaces the first, so the window resizes rather than
		// pans when the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		hsvDanhMuc = (HorizontalScrollView) findViewById(R.id.hscr1);

		// khoi tao page
		viewPager = (ViewPager) findViewById(R.id.viewPager_Fan);
		// The adapter gets the club id and name to build its pages.
		pageAdapter = new PageFanAdapter(getSupportFragmentManager(),
				afan.getId(), afan.getTenFan());
		this.viewPager.setAdapter(pageAdapter);
		this.viewPager.setCurrentItem(0);
		// The listener is attached only after setCurrentItem(0), so initPage does not run for the
		// first page. The initial highlight is therefore set by hand here, matching what initPage
		// does for position 0 apart from the scroll.
		this.chude.setPressed(true);
		this.chude.setBackgroundResource(R.drawable.button1);
		this.tintuc.setPressed(false);
		this.tintuc.setBackgroundResource(R.drawable.button);
		this.trandau.setPressed(false);
		this.trandau.setBackgroundResource(R.drawable.button);
		this.cauthu.setPressed(false);
		this.cauthu.setBackgroundResource(R.drawable.button);
		this.lichsu.setPressed(false);
		this.lichsu.setBackgroundResource(R.drawable.button);

		// Swipes and tab clicks both end up in this listener, which keeps the tab highlight in
		// step with the visible page.
		PageListener pageListener = new PageListener();
		this.viewPager.setOnPageChangeListener(pageListener);

		ViewQuangCao();
	}

	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			initPage(position);
		}
	}

	/**
	 * Builds a new dialog on each call. Validation toasts return early and leave the dialog open;
	 * it closes only through the exit button or a successful send.
	 */
	private void showTaoChuDeDialog() {
		final myDiaLog dialog_NhacCho = new myDiaLog(FanClubChiTiet.this);
		dialog_NhacCho.setContentView(R.layout.dialog_taochudefan);
		dialog_NhacCho.show();
		// Non-cancelable, so the back key and outside taps do not close it.
		dialog_NhacCho.setCancelable(false);
		// Stretches the dialog to the full window width; the height follows its content.
		dialog_NhacCho.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final EditText ed_ten = (EditText) dialog_NhacCho
				.findViewById(R.id.ed_ten);
		final EditText ed_noidung = (EditText) dialog_NhacCho
				.findViewById(R.id.ed_noidung);
		Button gui_binhluan = (Button) dialog_NhacCho
				.findViewById(R.id.gui_binhluan);
		Button thoat_binhluan = (Button) dialog_NhacCho
				.findViewById(R.id.thoat_binhluan);

		gui_binhluan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The body is checked before the title, so when both are empty the user sees the
				// body message first.
				if (ed_noidung.length() <= 0) {
					Toast.makeText(FanClubChiTiet.this,
							"Bạn chưa nhập nội dung chủ đề.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (ed_ten.length() <= 0) {
					Toast.makeText(FanClubChiTiet.this,
							"Bạn chưa nhập tên chủ đề.", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// On a successful send the dialog closes and the adapter is told its data changed.
				// On failure the dialog stays open with the typed text, so the user can retry.
				TaoChuDeFan Tao = new TaoChuDeFan(FanClubChiTiet.this,
						new obCommentFinish() {
							public void Finish(boolean isfinish) {
								if (isfinish) {
									dialog_NhacCho.dismiss();
									pageAdapter.notifyDataSetChanged();
								}
							}
						});

				// title and body are quoted so user input cannot break the JSON
				String frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"addThread\",\"Parameters\":{\"Msisdn\":\""
						+ TaiKhoan.sdt
						+ "\",\"Title\":"
						+ JSONObject.quote(ed_ten.getText().toString())
						+ ",\"Body\":"
						+ JSONObject.quote(ed_noidung.getText().toString())
						+ ",\"TeamId\":\"" + afan.getId() + "\"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
				
				Tao.TaoChuDe(frame);
			}
		});
		thoat_binhluan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_NhacCho.dismiss();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackfan:
			finish();
			break;
		case R.id.btnTaoChuDefan:
			// Thread creation sends the account phone number as Msisdn, so signed-out users get
			// the login prompt instead of the dialog.
			if (!TaiKhoan.isdangnhap) {
				DialogThongBao.ThongBaoDangNhap(this);
				return;
			}

			showTaoChuDeDialog();
			break;
		// Tab buttons map to fixed page indices 0 to 4. The adapter must keep pages in this order.
		case R.id.btn_ChuDeFan:
			this.viewPager.setCurrentItem(0);
			break;
		case R.id.btn_TinTucFan:
			this.viewPager.setCurrentItem(1);
			break;
		case R.id.btn_LichThiDauFan:
			this.viewPager.setCurrentItem(2);
			break;
		case R.id.btn_CauThuFan:
			this.viewPager.setCurrentItem(3);
			break;
		case R.id.btn_LichsuFan:
			this.viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets all five tabs to the plain background, then marks the tab for this position. It
	 * scrolls the strip by the summed measured widths of the tabs before it, in the order chude,
	 * tintuc, trandau, cauthu, lichsu; with 120px tabs, for example, position 2 scrolls to 240.
	 * Measured widths are zero until layout has run, and here the method is called only from page
	 * changes.
	 */
	public void initPage(int position) {
		chude.setPressed(false);
		chude.setBackgroundResource(R.drawable.button);
		tintuc.setPressed(false);
		tintuc.setBackgroundResource(R.drawable.button);
		trandau.setPressed(false);
		trandau.setBackgroundResource(R.drawable.button);
		cauthu.setPressed(false);
		cauthu.setBackgroundResource(R.drawable.button);
		lichsu.setPressed(false);
		lichsu.setBackgroundResource(R.drawable.button);

		switch (position) {
		case 0:
			chude.setPressed(true);
			chude.setBackgroundResource(R.drawable.button1);
			hsvDanhMuc.smoothScrollTo((0), 0);
			break;
		case 1:
			tintuc.setPressed(true);
			tintuc.setBackgroundResource(R.drawable.button1);
			hsvDanhMuc.smoothScrollTo((chude.getMeasuredWidth()), 0);
			break;
		case 2:
			trandau.setPressed(true);
			trandau.setBackgroundResource(R.drawable.button1);
			hsvDanhMuc.smoothScrollTo(
					(chude.getMeasuredWidth() + tintuc.getMeasuredWidth()), 0);
			break;
		case 3:
			cauthu.setPressed(true);
			cauthu.setBackgroundResource(R.drawable.button1);
			hsvDanhMuc.smoothScrollTo((chude.getMeasuredWidth() + tintuc.getMeasuredWidth()
					+ trandau.getMeasuredWidth()), 0);
			break;
		case 4:
			lichsu.setPressed(true);
			lichsu.setBackgroundResource(R.drawable.button1);
			// Page 4 scrolls past four tabs, including cauthu. With 120px tabs that gives 480.
			hsvDanhMuc.smoothScrollTo(
					(chude.getMeasuredWidth() + tintuc.getMeasuredWidth()
							+ trandau.getMeasuredWidth() + cauthu
								.getMeasuredWidth()), 0);
			break;
		}
	}

}
