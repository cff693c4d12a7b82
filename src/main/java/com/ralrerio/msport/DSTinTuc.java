/*
 * Shows news categories as a row of tab buttons above a ViewPager of pages. onCreate binds the
 * views, then initTheLoai sends a category request through ConnectNetwork with this activity as
 * callback. onResultData passes the reply JSON to ParserTheLoaiTinTuc, which fills listTheLoai,
 * builds the buttons and sets the page adapter. Button i, page i and category i all refer to the
 * same entry. Tapping a button moves the pager, and PageListener answers page changes by scrolling
 * the button strip and highlighting the current button.
 */
package com.ralrerio.msport;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.adapter.PageDSTinTucAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TheLoai;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSTinTuc extends BaseActivity implements INetworkCallback {
	
	Button btnBack;
	TextView tvgiaidau;
	private ArrayList<TheLoai> listTheLoai;
	private FragmentManager fragMan;
	ViewPager viewPager;
	/**
	 * Tab buttons in category order. Index i matches listTheLoai index i, and btnAction and
	 * PageListener rely on that.
	 */
	ArrayList<Button> btn;
	ProgressBar progress_lvdstintuc;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dstintuc);
		tvgiaidau=(TextView)findViewById(R.id.tvgiaidau);
		tvgiaidau.setTypeface(Var.font1);
		btnBack=(Button)findViewById(R.id.btnBackDStintuc);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		btn=new ArrayList<Button>();
		progress_lvdstintuc=(ProgressBar)findViewById(R.id.ProgressBar_TinTuc);
		fragMan = getSupportFragmentManager();
		// The views above must be found first, because onClick, initTheLoai and the network
		// callbacks use btnBack, viewPager and the progress bar.
		onClick();
		initTheLoai();
		ViewQuangCao();
	}
	public void onClick() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Adds one button per loaded category to the strip. The first starts with the highlighted
	 * background button1 and the rest with button. It must run after listTheLoai is filled, since
	 * PageListener reads widths from btn.
	 */
	public void init_btn() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.llbtnVideo);
		
		for (int i = 0; i < listTheLoai.size(); i++) {
			final String tmp = listTheLoai.get(i).getTen();
			final Button btnTheLoai = new Button(this);
			btnTheLoai.setText(tmp);
			btnTheLoai.setPressed(false);
			btnTheLoai.setTextColor(Color.WHITE);
			if (i == 0) 
				btnTheLoai.setBackgroundResource(R.drawable.button1);
			else
				btnTheLoai.setBackgroundResource(R.drawable.button);
			btnTheLoai.setTypeface(Var.font1);
			btnTheLoai.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			btn.add(btnTheLoai);
			ll.addView(btn.get(i));
			// Copied to a final local so each listener keeps its own position rather than the
			// shared loop counter.
			final int index = i;
			btn.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A page change fires PageListener.onPageSelected, which does the
					// highlighting. The title is set only here, so swiping does not change
					// tvgiaidau.
					viewPager.setCurrentItem(index);
					tvgiaidau.setText(listTheLoai.get(index).getTen());
				}
			});
		}
	}
	public void initTheLoai() {
		// A fresh list is made on each call, so parsed categories are appended to an empty list.
		// The request asks for page 0 of up to 20 categories with Status 2, and the reply comes
		// later through onResultData or onErrorData.
		listTheLoai = new ArrayList<TheLoai>();
		String frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllCategories\",\"Parameters\":{\"Status\":\"2\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.THELOAITINTUC);
		con.execute(frame);
		if(progress_lvdstintuc!=null)
		{
			progress_lvdstintuc.setVisibility(ProgressBar.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Gives button1 to the button at index action and button to every other. For example, action 2
	 * with four buttons highlights only the third.
	 */
	private void btnAction(int action) {
		for (int i = 0; i < listTheLoai.size(); i++) {
			if (i == action)
				btn.get(i).setBackgroundResource(R.drawable.button1);
			else
				btn.get(i).setBackgroundResource(R.drawable.button);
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
	/*
	 * Phan lay phan bin the loai
	 */
	private void ParserTheLoaiTinTuc(final JSONObject rs) {
		// The spinner is hidden and the pager shown before parsing, so a null or bad reply still
		// leaves the pager visible.
		if(progress_lvdstintuc!=null)
		{
			progress_lvdstintuc.setVisibility(ProgressBar.INVISIBLE);
			viewPager.setVisibility(View.VISIBLE);
		}
		
		if (rs != null) {
			try {
				// Expects a reply like {"Data":[{"Id":..,"Name":..}]}. Any JSON exception stops
				// the rest of this setup, so no tabs or pages are shown; the catch shows the load
				// error.
				JSONArray jsonarray = rs.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					listTheLoai.add(new TheLoai(jsonarray.getJSONObject(i).getString("Id"), jsonarray.getJSONObject(i).getString("Name")));
				}
				init_btn();
				PageDSTinTucAdapter pageAdapter = new PageDSTinTucAdapter(fragMan, listTheLoai);
				viewPager.setAdapter(pageAdapter);
				viewPager.setCurrentItem(0);
				PageListener pageListener = new PageListener();
				viewPager.setOnPageChangeListener(pageListener);
			} catch (Exception e2) {
				Toast.makeText(this,"Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * @category Lang nghe su kien scrolls
	 */
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
		/**
		 * Scrolls the strip so the selected button sits at its left edge. w is the sum of the
		 * widths of all earlier buttons: widths 120 and 150 with position 2 give w = 270.
		 */
		public void onPageSelected(int position) {
			int w = 0;
			HorizontalScrollView hsvDanhMuc= (HorizontalScrollView) findViewById(R.id.hscr1);
			for (int i = 0; i < position; i++)
				w += btn.get(i).getWidth();
			hsvDanhMuc.smoothScrollTo(w, 0);
			// Them button active
			btnAction(position);
		}
	}
	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			// Replies of any other type are ignored.
			if (result.mTyper == Typer.THELOAITINTUC) {
				ParserTheLoaiTinTuc(result.mJson);
			}
		}
	}
	@Override
	public void onErrorData(Typer type) {
		if(type==Typer.THELOAITINTUC)
		{
			Toast.makeText(this,"Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
			// On failure the pager is shown again without an adapter, so only the toast reports
			// the problem.
			if(progress_lvdstintuc!=null)
			{
				progress_lvdstintuc.setVisibility(ProgressBar.INVISIBLE);
				viewPager.setVisibility(View.VISIBLE);
			}
		}
	}
}
