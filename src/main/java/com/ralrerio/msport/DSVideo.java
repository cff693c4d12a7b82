/*
 * Shows video categories as tab buttons above a ViewPager of pages. onCreate binds the views and
 * calls initTheLoai, which sends a category request with this activity as the ConnectNetwork
 * callback. onResultData routes the THELOAIVIDEO reply to ParserTheLoaiVideo. ParserTheLoaiVideo
 * fills listTheLoai, then init_btn builds the tabs, and the adapter and PageListener are attached.
 * The lists btn and listTheLoai stay index-aligned. A button tap moves the pager, and a page
 * change scrolls the strip and moves the highlight.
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

import com.ralrerio.adapter.PageDSVideoAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TheLoai;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSVideo extends BaseActivity implements INetworkCallback {
	Button btnBack;
	TextView tvgiaidau;
	private ArrayList<TheLoai> listTheLoai;
	private FragmentManager fragMan;
	ViewPager viewPager;
	/**
	 * One button per category, in the same order as listTheLoai. btnAction and PageListener index
	 * both lists with the same value.
	 */
	ArrayList<Button> btn;
	ProgressBar progress_lvdsvideo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danhsachvideo);
		tvgiaidau=(TextView) findViewById(R.id.tvgiaidau);
		tvgiaidau.setTypeface(Var.font1);
		btnBack=(Button)findViewById(R.id.btnBackDSVideo);
		btn=new ArrayList<Button>();
		progress_lvdsvideo=(ProgressBar) findViewById(R.id.progress_Video);
		fragMan = getSupportFragmentManager();
		viewPager = (ViewPager) findViewById(R.id.viewPager_video);
		// Runs only after every view above is bound, since the click handler, the request setup
		// and the callbacks use those fields.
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
	 * Builds the tab strip from listTheLoai. The first button gets the highlighted button1
	 * background and the others get button. It is called only after parsing succeeds, so btn is
	 * filled before PageListener reads widths from it.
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
			// A final copy of i, so each click listener targets its own page.
			final int index = i;
			btn.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting a new page triggers PageListener, which updates the highlight and
					// the scroll. tvgiaidau is changed only on a tap, not on a swipe.
					viewPager.setCurrentItem(index);
					 tvgiaidau.setText(listTheLoai.get(index).getTen());
				}
			});
		}
	}
	/**
	 * Empties listTheLoai and sends the asynchronous request. The pager stays invisible until
	 * ParserTheLoaiVideo or onErrorData runs.
	 */
	public void initTheLoai() {
		listTheLoai = new ArrayList<TheLoai>();
		// Requests page 0 of up to 20 video categories with Status 2.
		String frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllCategories\",\"Parameters\":{\"Status\":\"2\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.THELOAIVIDEO);
		con.execute(frame);
		if(progress_lvdsvideo!=null)
		{
			progress_lvdsvideo.setVisibility(ProgressBar.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Loops over listTheLoai's size but indexes btn, so both lists must have the same length. Only
	 * index action gets button1, for example action 0 highlights the first button and resets all
	 * others.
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
	private void ParserTheLoaiVideo(final JSONObject rs) {
		// Restores the pager before looking at the reply, so the spinner goes away even when rs is
		// null.
		if(progress_lvdsvideo!=null)
		{
			progress_lvdsvideo.setVisibility(ProgressBar.INVISIBLE);
			viewPager.setVisibility(View.VISIBLE);
		}
		
		if (rs != null) {
			try {
				// Each element of "Data" needs "Id" and "Name". A JSON exception ends the setup
				// here with the load error, and no tabs or adapter are created.
				JSONArray jsonarray = rs.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					listTheLoai.add(new TheLoai(jsonarray.getJSONObject(i).getString("Id"), jsonarray.getJSONObject(i).getString("Name")));
				}
				init_btn();
				PageDSVideoAdapter pageAdapter = new PageDSVideoAdapter(fragMan, listTheLoai);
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
		 * Scrolls the strip to the left edge of the selected button by adding up the widths of the
		 * buttons before it. Position 3 with widths 100, 140 and 90 scrolls to 330.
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
			// Only the category reply type is handled here.
			if (result.mTyper == Typer.THELOAIVIDEO) {
				ParserTheLoaiVideo(result.mJson);
			}
		}
	}
	@Override
	public void onErrorData(Typer type) {
		if(type==Typer.THELOAIVIDEO)
		{
			Toast.makeText(this,"Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
			// On error the pager becomes visible with no adapter or tabs, and the toast is the
			// only feedback.
			if(progress_lvdsvideo!=null)
			{
				progress_lvdsvideo.setVisibility(ProgressBar.INVISIBLE);
				viewPager.setVisibility(View.VISIBLE);
			}
		}
	}
}
