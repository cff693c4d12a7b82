/*
 * Shows the menu for one league, chosen by the index and list the caller passes in, with a
 * horizontal strip of buttons, one per league, to switch among them. The menu rows come from the
 * parallel lists ten and img. Tapping a row starts the matching detail screen with the current
 * league's name and id. state_page is the shared index of the current league: the strip buttons
 * change it and the row taps read it. onCreate reads arrGiaiDau.get(state_page) directly, so the
 * extras must carry the list and an index inside it.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrerio.adapter.GiaiDauCTAdapter;
import com.ralrerio.object.GiaiDau;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class DSGiaiDauCT extends BaseActivity {
	ArrayList<String> ten = new ArrayList<String>();
	ArrayList<Integer> img = new ArrayList<Integer>();
	TextView tvgiaidau;
	ListView lvGiaiDau;
	GiaiDauCTAdapter adaptegiaidau;
	ArrayList<Button> btn;
	HorizontalScrollView hsvDanhMuc;	
	private ArrayList<GiaiDau> arrGiaiDau;
	/**
	 * Index into arrGiaiDau of the league shown; set from the "po" extra and from strip button
	 * taps.
	 */
	private int state_page;
	/**
	 * Live-match count of the current league, given to the adapter; compared on each league switch
	 * so the adapter is rebuilt only when the count changes.
	 */
	private int sotrandangda;
	// -----------------------------------------------------------------------------------------------
	// On create method
	// -----------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livescore_giaidauct);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("arrGiaiDau")) {
				arrGiaiDau = extras.getParcelableArrayList("arrGiaiDau");
			}
			if (extras.containsKey("po")) {
				state_page = extras.getInt("po");
			}
		}
		tvgiaidau=(TextView)findViewById(R.id.tvgiaidau);
		tvgiaidau.setTypeface(Var.font1);
		

		Button btnBack = (Button) findViewById(R.id.btnBackLiveScoreGiaiDauCT);
		if(btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DSGiaiDauCT.this.finish();
				}
			});
		}

		lvGiaiDau = (ListView)findViewById(R.id.lvDSGiaiDauCT);
		lvGiaiDau.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows 3 and 4 open the standings and top-scorer screens; the other rows open
				// GiaiDauChiTiet with a view state.
				if(position == 3) {
					Intent intent = new Intent(DSGiaiDauCT.this, GiaiDauChiTiet_BXH.class);
					if (intent != null) {
							intent.putExtra("tengiai",arrGiaiDau.get(state_page).getName());
							intent.putExtra("idgiai",arrGiaiDau.get(state_page).getId());
							DSGiaiDauCT.this.startActivity(intent);						
					}					
				}else {
					if(position == 4) {
						Intent intent = new Intent(DSGiaiDauCT.this, GiaiDauChiTiet_TopGhiBan.class);
						if (intent != null) {
							intent.putExtra("tengiai",arrGiaiDau.get(state_page).getName());
							intent.putExtra("idgiai",arrGiaiDau.get(state_page).getId());
							DSGiaiDauCT.this.startActivity(intent);						
						}
					}else {
						// map the list row to the match view state
						int trangthaiviewgiaidau = 0;
						// Example: row 1 ("Đang diễn ra") sends 3 and row 2 ("Kết quả") sends 1;
						// any other position keeps 0.
						if(position == 0) {
							trangthaiviewgiaidau = 0;
						}else if(position == 1) {
							trangthaiviewgiaidau = 3;
						}else if(position == 2) {
							trangthaiviewgiaidau = 1;
						}
						Intent intent = new Intent(DSGiaiDauCT.this, GiaiDauChiTiet.class);
						if (intent != null) {
							intent.putExtra("trangthaiviewgiaidau", trangthaiviewgiaidau);
							intent.putExtra("tengiai",arrGiaiDau.get(state_page).getName());
							intent.putExtra("idgiai",arrGiaiDau.get(state_page).getId());
							DSGiaiDauCT.this.startActivity(intent);						
						}
					}
				}
			}
		});
		
		// The icons and titles match by index, and their order must agree with the position checks
		// in the row listener: index 3 is standings and index 4 is top scorers.
		img.add(R.drawable.icon_tranchuada);
		img.add(R.drawable.icon_trandangda);
		img.add(R.drawable.icon_trandada);
		img.add(R.drawable.icon_bangxephang);
		img.add(R.drawable.icon_topghiban);
		
		ten.add("Lịch thi đấu");
		ten.add("Đang diễn ra");
		ten.add("Kết quả");
		ten.add("Bảng xếp hạng");
		ten.add("TOP ghi bàn");		
		tvgiaidau.setText(arrGiaiDau.get(state_page).getName());
		sotrandangda = arrGiaiDau.get(state_page).getDangDa();		
		
		adaptegiaidau = new GiaiDauCTAdapter(this, R.layout.row_itemgiaidau, ten, img,sotrandangda );
		lvGiaiDau.setAdapter(adaptegiaidau);
		
		btn = new ArrayList<Button>();
		hsvDanhMuc = (HorizontalScrollView)findViewById(R.id.hscr1a);
		
		
		init_btn();
		ViewQuangCao();
	}
	
	/**
	 * Puts every strip button back to the unselected look before the tapped one is marked.
	 */
	private void un_click()
	{
		for(int i=0;i<btn.size();i++){			
			btn.get(i).setPressed(false);
			btn.get(i).setBackgroundResource(R.drawable.button);
		}
	}
	
	/**
	 * Adds one button per league to llbtnDSGiaiDau; each listener keeps its own copy of the loop
	 * index as index.
	 */
	public void init_btn()  {
		final LinearLayout ll = (LinearLayout)findViewById(R.id.llbtnDSGiaiDau);
		for(int i=0;i<arrGiaiDau.size();i++) {
			String tmp = arrGiaiDau.get(i).getName();
			Button btnTheLoai = new Button(this);
			btnTheLoai.setText(tmp);
			btnTheLoai.setPressed(false);
			btnTheLoai.setTextColor(Color.WHITE);
			btnTheLoai.setBackgroundResource(R.drawable.button);
			btnTheLoai.setTypeface(Var.font1);			
			btnTheLoai.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			btn.add(btnTheLoai);
			ll.addView(btn.get(i));
			final int index = i;
			btn.get(i).setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					DSGiaiDauCT.this.un_click();					
					btn.get(index).setPressed(true);
					btn.get(index).setBackgroundResource(R.drawable.button1);
					state_page = index;
					tvgiaidau.setText(arrGiaiDau.get(state_page).getName());
					// A new adapter is built only when the live-match count differs; otherwise the
					// rows stay as they are.
					if(arrGiaiDau.get(state_page).getDangDa() != sotrandangda ) {
						sotrandangda = arrGiaiDau.get(state_page).getDangDa();
						adaptegiaidau = new GiaiDauCTAdapter(DSGiaiDauCT.this, R.layout.row_itemgiaidau, ten, img, sotrandangda);
						lvGiaiDau.setAdapter(adaptegiaidau);
					}
					// scroll the selected button to the left edge
					int w = 0;
					// The offset is the sum of the widths of the buttons before the chosen one.
					// For example, widths 120 and 150 with index = 2 scroll to 270 px.
					for(int i=0;i<index;i++)
					{
						w = w +btn.get(i).getWidth();
					}
					hsvDanhMuc.smoothScrollTo(w, 0);
				}
			});			
		}
		// Marks the league the screen opened on, so state_page must be below the number of
		// leagues.
		btn.get(state_page).setPressed(true);
		btn.get(state_page).setBackgroundResource(R.drawable.button1);
		// Button widths are known only after layout, so the first scroll waits for a layout pass
		// and uses measured widths. The listener stays registered, so each later layout of ll
		// scrolls the strip back to the current state_page button.
		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int w = 0;
				for(int i=0;i<state_page;i++)
				{
					w = w +btn.get(i).getMeasuredWidth();
				}
				hsvDanhMuc.scrollTo(w, 0);
			}
		};
		ll.getViewTreeObserver().addOnGlobalLayoutListener(listener);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}	
}
