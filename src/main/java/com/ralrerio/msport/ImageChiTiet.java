/*
 * Shows one image from a list passed in the intent extras "listImg" and "position". Users move
 * between images with a pager, prev/next buttons, or a ListView of the same list. The field
 * position is the shared cursor: the buttons, the list click and the pager listener all move it.
 * PageListener keeps the title and the prev/next buttons in step with it. Download, share and gift
 * act on arrImages.get(position), and every page change after start-up spends one TaiKhoan.xemimg
 * view.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrerio.adapter.ImageAdapter;
import com.ralrerio.adapter.ImagePageAdapter;
import com.ralrerio.http.Download;
import com.ralrerio.object.Image;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.utils.ChiaSe;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.GuiTang;

import java.util.ArrayList;

public class ImageChiTiet extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPage;
	/**
	 * Index into arrImages of the image on screen; it stays 0 when the intent has no position
	 * extra.
	 */
	private int position=0;
	ImageButton btnquaylai;
	ImageButton btnnext;
	private ArrayList<Image> arrImages;
	private DisplayMetrics metrics;
	ImagePageAdapter imagepage;
	TextView tenimage;
	ImageButton btntai, btntang,btnchiase;
	Button btnback;
	ListView lvImage;
	ImageAdapter adapterImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagechitiet);
		Bundle getData = getIntent().getExtras();
		if (getData != null) {
			if (getData.containsKey("listImg")) {
				arrImages=getData.getParcelableArrayList("listImg");
			}
			if (getData.containsKey("position")) {
				position=getData.getInt("position");
			}
		}
		tenimage = (TextView) findViewById(R.id.tvImage);
		tenimage.setTypeface(Var.font1);
		// This needs arrImages from the extras and a position inside its range. The title is set
		// here because the pager listener is not attached yet, so the first page never reaches
		// onPageSelected.
		tenimage.setText(arrImages.get(position) .getName());
		btnback = (Button) findViewById(R.id.btnBackImageChiTiet);
		btnback.setOnClickListener(this);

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
		// Sets the starting prev/next state from position. With 3 images: 0 hides prev and shows
		// next, 1 shows both, and 2 shows prev only. A single image hides both. Any position at or
		// above size-1 falls into the last branch.
		if (position <=0)
		{
			btnquaylai.setVisibility(View.INVISIBLE);
			btnnext.setVisibility(arrImages.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		}
		else  if(position>0 && position<arrImages.size()-1)
		{
			btnquaylai.setVisibility(View.VISIBLE);
			btnnext.setVisibility(View.VISIBLE);
		}
		else
		{
			btnquaylai.setVisibility(View.VISIBLE);
			btnnext.setVisibility(View.INVISIBLE);
		}
		lvImage =(ListView) findViewById(R.id.lvDSImage);
		// The list and the pager share the same arrImages instance, so an index from one is valid
		// in the other.
		adapterImage=new ImageAdapter(this, R.layout.row_itemvideo, arrImages);
		lvImage.setAdapter(adapterImage);
		lvImage.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				ImageChiTiet.this.position = position;
				viewPage.setCurrentItem(ImageChiTiet.this.position);
				tenimage.setText(adapterImage.getItem(position).getName());
			}	
		});
		viewPage = (ViewPager) findViewById(R.id.pagerimage);
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				metrics.widthPixels, metrics.widthPixels *2 /3);
		params.setMargins(0, 0, 0, 0);
		viewPage.setLayoutParams(params);
		imagepage= new ImagePageAdapter(getSupportFragmentManager(), arrImages,metrics,0);
		viewPage.setAdapter(imagepage);
		// The listener is attached only after this call, so showing the start page does not spend
		// a TaiKhoan.xemimg view.
		viewPage.setCurrentItem(position);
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
			// Moving the pager fires PageListener.onPageSelected, which writes position again and
			// updates the title and buttons. The bound checks stop moves past either end.
			if(position>0)
			{
				position--;
				viewPage.setCurrentItem(position);
			}
			break;
		}
		case R.id.btn_ImageNext: {		
			if(position<arrImages.size()-1)
			{
				position++;
				viewPage.setCurrentItem(position);
			}
			break;
		}
		// Download, share and gift share one gate. Both flags true runs the action on the current
		// image, isdichvu false shows DichVuMessage, and isdangnhap false shows ThongBaoDangNhap.
		case R.id.btnTaiimage: {
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					Download.DownloadFromUrl(ImageChiTiet.this,
							arrImages.get(position).getLinkTai());
				} else {
					DialogThongBao.DichVuMessage(ImageChiTiet.this);

				}
			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTiet.this);

			}
			break;
		}
		case R.id.btChiaSeimage: {
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					ChiaSe chiase = new ChiaSe(ImageChiTiet.this);
					chiase.showChiaSeDialog("PHOTO",
							String.valueOf(arrImages.get(position).getId()));
				} else {
					DialogThongBao.DichVuMessage(ImageChiTiet.this);

				}

			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTiet.this);
			}
			break;
		}
		case R.id.btnTangimage: {
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					GuiTang tang = new GuiTang(ImageChiTiet.this);
					tang.showgGuiTangDialog(
							String.valueOf(arrImages.get(position).getId()),
							"PHOTO", arrImages.get(position).getGiaTang());
				} else {
					DialogThongBao.DichVuMessage(ImageChiTiet.this);

				}
			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTiet.this);

			}
			break;
		}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on every page change, whether from a swipe, a button or a list click. After onCreate it
	 * is the only code that updates the prev/next buttons.
	 */
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// Free views are used up first; after that login and the service are required
			if (TaiKhoan.xemimg>0) {
					// The decremented count is saved through Var.store right away. Once it reaches
					// 0 the dialogs below are shown, but the page still changes.
					TaiKhoan.xemimg--;
					Var.store.SaveData();

			} else {
				if (TaiKhoan.isdangnhap) {
					if(TaiKhoan.isdichvu)
					{
						
					}
					else
					{
						DialogThongBao.DichVuMessage(ImageChiTiet.this);
					}
				}
				else
				{
					DialogThongBao.ThongBaoDangNhap(ImageChiTiet.this);
				}
			}
			tenimage.setText(arrImages .get(position).getName());
			// The selected index is copied into the outer field so the button handlers act on the
			// page now shown. setClickable(false) below keeps a hidden end button from taking
			// taps.
			ImageChiTiet.this.position=position;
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
