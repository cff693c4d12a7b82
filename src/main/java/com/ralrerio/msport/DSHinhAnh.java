/*
 * Shows picture categories as pages of a ViewPager, with a horizontal strip of buttons, one per
 * category. onCreate wires the back button and calls initTheLoai, which sends the getAllCategories
 * request and shows the progress bar. The reply reaches onResultData, and ParserTheLoaiHinhAnh
 * fills listTheLoai, then builds the buttons, the page adapter and the page listener. Button taps
 * move the pager, and page changes scroll the strip and restyle the buttons, so the button index
 * and the page index stay the same.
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

import com.ralrerio.adapter.PageDSImageAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TheLoai;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSHinhAnh extends BaseActivity implements INetworkCallback{

	
	private FragmentManager fragMan;
	/**
	 * Empty until the reply is parsed; btn and the pager pages follow its order.
	 */
	private ArrayList<TheLoai> listTheLoai;
	ArrayList<Button> btn;
	ViewPager viewPager;
	ProgressBar progress_lvdshinhanh;
	Button btnBack;
	TextView tvgiaidau;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dshinhanh);
		tvgiaidau=(TextView)findViewById(R.id.tvgiaidau);
		tvgiaidau.setTypeface(Var.font1);
		
		btnBack = (Button) findViewById(R.id.btnBackDShinhanh);
		
		progress_lvdshinhanh = (ProgressBar)findViewById(R.id.progress_HinhAnh);
		btn = new ArrayList<Button>();
		fragMan = getSupportFragmentManager();
		viewPager = (ViewPager) findViewById(R.id.viewPager_HinhAnh);
		onClick();
		
		initTheLoai();
		
		ViewQuangCao();
	}
	
	public void onClick() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DSHinhAnh.this.finish();
			}
		});		
	}
	
	public void init_btn()  {
		LinearLayout ll = (LinearLayout)findViewById(R.id.llbtnVideo);
		for(int i=0;i<listTheLoai.size();i++) {
			String tmp = listTheLoai.get(i).getTen();
			Button btnTheLoai = new Button(this);
			btnTheLoai.setText(tmp);
			btnTheLoai.setPressed(false);
			btnTheLoai.setTextColor(Color.WHITE);
			// The first button starts highlighted, matching setCurrentItem(0) in the parser.
			if(i == 0) {
				btnTheLoai.setBackgroundResource(R.drawable.button1);
			} else {
				btnTheLoai.setBackgroundResource(R.drawable.button);
			}
			btnTheLoai.setTypeface(Var.font1);			
			btnTheLoai.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			btn.add(btnTheLoai);
			ll.addView(btn.get(i));
			final int index = i;
			btn.get(i).setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {		
					// Changing the page triggers PageListener, which restyles the buttons. The
					// title is set only here, and PageListener does not change it.
					viewPager.setCurrentItem(index);
					tvgiaidau.setText(listTheLoai.get(index).getTen());
				}
			});		
		}
	}
	
	/**
	 * Asks for page 0 only, so at most 20 categories are requested.
	 */
	public void initTheLoai(){
		listTheLoai = new ArrayList<TheLoai>();

		String frame = "{" +
				"\"Module\":\"mdl_Pictures\"," +
				"\"Command\":\"getAllCategories\"," +
				"\"Parameters\":{" +
					"\"Status\":\"2\"" +
				"}," +
				"\"PageNumber\":\"0\"," +
				"\"PageSize\":\"20\"" +
				"}";
		
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.THELOAIHINHANH);
		con.execute(frame);
		
		// The pager stays hidden until the reply; the parser and the error handler both show it
		// again.
		if(progress_lvdshinhanh != null) {
			progress_lvdshinhanh.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Highlights the button at index action and resets all the others.
	 */
	private void btnAction(int action)
	{
		for(int i = 0; i < listTheLoai.size(); i++)
		{
			if(i == action)
			{
				btn.get(i).setBackgroundResource(R.drawable.button1);
			}else{
				btn.get(i).setBackgroundResource(R.drawable.button);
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
	
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// The offset is the sum of the widths of the buttons before the page; for example,
			// widths 100 and 130 at position 2 scroll to 230 px.
			int w = 0;
			HorizontalScrollView hsvDanhMuc = (HorizontalScrollView)findViewById(R.id.hscr1);
			for(int i=0;i<position;i++)
			{
				w = w +btn.get(i).getWidth();
			}
			hsvDanhMuc.smoothScrollTo(w, 0);
			btnAction(position);
		}
	}

	private void ParserTheLoaiHinhAnh(JSONObject jsonObject) {
		// The progress bar is hidden first, so the pager shows again even when jsonObject is null
		// or parsing fails.
		if(progress_lvdshinhanh != null) {
			progress_lvdshinhanh.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.VISIBLE);
		}
		if(jsonObject != null) {
			try {
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for(int i = 0;i<jsonarray.length();i++){
					listTheLoai.add(new TheLoai(jsonarray.getJSONObject(i).getString("Id"), jsonarray.getJSONObject(i).getString("Name")));
				}				
				// init_btn runs only after every row is read. A failing row shows the toast, keeps
				// the rows read so far and leaves the buttons and adapter unbuilt.
				init_btn();
				PageDSImageAdapter pageAdapter = new PageDSImageAdapter(fragMan, listTheLoai);
				viewPager.setAdapter(pageAdapter);
				viewPager.setCurrentItem(0);
				PageListener pageListener = new PageListener();
				viewPager.setOnPageChangeListener(pageListener);
			}catch(Exception e) {
				Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
			}
		}		
	}

	@Override
	public void onResultData(obNetwork result) {
		if(result != null)
		{			
			if(result.mTyper == obNetwork.Typer.THELOAIHINHANH){
				ParserTheLoaiHinhAnh(result.mJson);
			}
		}
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		// Errors for other request types are ignored here.
		if(type == obNetwork.Typer.THELOAIHINHANH) {
			Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
			if(progress_lvdshinhanh != null) {
				progress_lvdshinhanh.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.VISIBLE);
			}
		}
	}
}
