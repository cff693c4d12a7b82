/*
 * Shows the same "listImg"/"position" extras as the list screen, in an ExtendedViewPager left at
 * its layout size, with prev/next buttons and no list. The current index lives in the static field
 * image, which both the buttons and PageListener move. PageListener keeps the title and the
 * buttons in step and spends one TaiKhoan.xemimg view per page change. Download, share and gift
 * act on arrImages.get(image) behind the TaiKhoan.isdangnhap and TaiKhoan.isdichvu checks.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrerio.adapter.ImagePageAdapter;
import com.ralrerio.http.Download;
import com.ralrerio.object.Image;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.ui.ExtendedViewPager;
import com.ralrerio.utils.ChiaSe;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.GuiTang;

import java.util.ArrayList;

public class ImageChiTietViewFull extends BaseActivity implements
		View.OnClickListener {
	public ExtendedViewPager viewPage;
	/**
	 * Static, so every instance of this activity shares this index and it keeps its value after
	 * one is destroyed. onCreate overwrites it only when the intent has a position extra.
	 */
	private static int image =0;
	private DisplayMetrics metrics;
	/**
	 * Replaced by the extras list when one is present. onCreate needs a non-empty list whose range
	 * covers image.
	 */
	private ArrayList<Image> arrImages = new ArrayList<Image>();
	TextView tenimage;
	ImageButton btnquaylai;
	ImageButton btnnext;
	ImageButton btntai, btntang,btnchiase;
	ImagePageAdapter imagepage;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagechitietviewfull);
		Bundle getData = getIntent().getExtras();
		if (getData != null) {
			if (getData.containsKey("listImg")) {
				arrImages=getData.getParcelableArrayList("listImg");
			}
			if (getData.containsKey("position")) {
				image=getData.getInt("position");
			}
		}
		tenimage = (TextView) findViewById(R.id.tvImage);
		tenimage.setTypeface(Var.font1);
		tenimage.setText(arrImages.get(image).getName());
		
		btntai = (ImageButton) findViewById(R.id.btnTaiimage);
		btntai.setOnClickListener(this);
		btntang = (ImageButton) findViewById(R.id.btnTangimage);
		btntang.setOnClickListener(this);
		btnnext  = (ImageButton) findViewById(R.id.btn_ImageNext);
		btnnext.setOnClickListener(this);
		btnquaylai = (ImageButton) findViewById(R.id.btn_ImageQuayLai);
		btnquaylai.setOnClickListener(this);
		btnchiase = (ImageButton) findViewById(R.id.btChiaSeimage);
		btnchiase.setOnClickListener(this);
		// Same start-up rule as the list screen. With 3 images: 0 shows next only, 1 shows both,
		// and 2 shows prev only. A single image hides both.
		if (image <=0)
		{
			btnquaylai.setVisibility(View.INVISIBLE);
			btnnext.setVisibility(arrImages.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		}
		else  if(image>0 && image<arrImages.size()-1)
		{
			btnquaylai.setVisibility(View.VISIBLE);
			btnnext.setVisibility(View.VISIBLE);
		}
		else
		{
			btnquaylai.setVisibility(View.VISIBLE);
			btnnext.setVisibility(View.INVISIBLE);
		}
		viewPage = (ExtendedViewPager) findViewById(R.id.pagerimage);
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Same adapter as the list screen, but the last argument is 1 instead of 0. No width-based
		// LayoutParams are set, so the pager keeps its layout size.
		imagepage= new ImagePageAdapter(getSupportFragmentManager(), arrImages,metrics,1);
		viewPage.setAdapter(imagepage);
		// The listener is attached after this call, so the start page is not charged against
		// TaiKhoan.xemimg.
		viewPage.setCurrentItem(image);
		PageListener pageListener = new PageListener();
		viewPage.setOnPageChangeListener(pageListener);
		ViewQuangCao();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackImageChiTiet: {
			this.finish();
			break;
		}
		case R.id.btn_ImageQuayLai: {		
			// The pager move fires onPageSelected, which writes image again and updates the title
			// and buttons.
			if(image>0)
			{
				image--;
				viewPage.setCurrentItem(image);
			}
			break;
		}
		case R.id.btn_ImageNext: {		
			if(image<arrImages.size()-1)
			{
				image++;
				viewPage.setCurrentItem(image);
			}
			break;
		}
		case R.id.btnTaiimage: {
			// Both flags true runs the action on arrImages.get(image), isdichvu false shows
			// DichVuMessage, and isdangnhap false shows ThongBaoDangNhap. Share and gift below
			// repeat this gate.
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					Download.DownloadFromUrl(ImageChiTietViewFull.this,
							arrImages.get(image).getLinkTai());
				} else {
					DialogThongBao.DichVuMessage(ImageChiTietViewFull.this);

				}
			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTietViewFull.this);

			}
			break;
		}
		case R.id.btChiaSeimage: {
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					ChiaSe chiase = new ChiaSe(ImageChiTietViewFull.this);
					chiase.showChiaSeDialog("PHOTO",
							String.valueOf(arrImages.get(image).getId()));
				} else {
					DialogThongBao.DichVuMessage(ImageChiTietViewFull.this);

				}

			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTietViewFull.this);
			}
			break;
		}
		case R.id.btnTangimage: {
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					GuiTang tang = new GuiTang(ImageChiTietViewFull.this);
					tang.showgGuiTangDialog(
							String.valueOf(arrImages.get(image).getId()),
							"PHOTO", arrImages.get(image).getGiaTang());
				} else {
					DialogThongBao.DichVuMessage(ImageChiTietViewFull.this);

				}
			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTietViewFull.this);

			}
			break;
		}
		}

	}
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			
			// Free views are used up first; after that login and the service are required
			if (TaiKhoan.xemimg>0) {
					// The decremented count is saved at once. At 0 only the dialogs run, and the
					// page still changes.
					TaiKhoan.xemimg--;
					Var.store .SaveData();
			} else {
				if (TaiKhoan.isdangnhap) {
					if(TaiKhoan.isdichvu)
					{
						
					}
					else
					{
						DialogThongBao.DichVuMessage(ImageChiTietViewFull.this);
					}
				}
				else
				{
					DialogThongBao.ThongBaoDangNhap(ImageChiTietViewFull.this);
				}
			}
			tenimage.setText(arrImages .get(position).getName());
			// Written back to the static field so the buttons act on the page now shown.
			// setClickable(false) below keeps a hidden end button from taking taps.
			image=position;
			if(position==0)
			{
				btnquaylai.setVisibility(View.INVISIBLE);
				btnquaylai.setClickable(false);
			}
			else 
			{
				btnquaylai.setVisibility(View.VISIBLE);
				btnquaylai.setClickable(true);
			}
			if (position == (arrImages.size()-1))
			{
				btnnext.setVisibility(View.INVISIBLE);
				btnnext.setClickable(false);
			}
			else 
			{
				btnnext.setVisibility(View.VISIBLE);
				btnnext.setClickable(true);
			}


		}
	}
	
}
