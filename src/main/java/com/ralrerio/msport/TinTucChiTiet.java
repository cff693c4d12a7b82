/*
 * Shows one news item, received through the Intent extra "tintuc", as the only page of a
 * ViewPager. The back button finishes the activity.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerio.adapter.TinTucPageAdapter;
import com.ralrerio.object.TinTuc;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class TinTucChiTiet extends BaseActivity implements View.OnClickListener{
	Button btnBack;
	private TinTuc tintuc;
	ViewPager viewPager;
	TextView tennew;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tintucchitiet);
		Bundle bds = getIntent().getExtras();
		// Without this extra, tintuc stays null, and that value is still added below as the single
		// page.
		if(bds != null && bds.containsKey("tintuc")){
			tintuc = (TinTuc) bds.getParcelable("tintuc");
		}
		tennew = (TextView) findViewById(R.id.tvTinTuc);
		tennew.setTypeface(Var.font1);
		tennew.setText("Tin thể thao");
		btnBack = (Button) findViewById(R.id.btnBackTinTuc);
		btnBack.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pagertintuc);
		ArrayList<TinTuc> arrTinTuc = new ArrayList<TinTuc>();
		arrTinTuc.add(tintuc);
		// The adapter gets a one-item list, so the pager has exactly one page and item 0 is the
		// only valid position.
		TinTucPageAdapter adapter = new TinTucPageAdapter(getSupportFragmentManager(), arrTinTuc);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		ViewQuangCao();
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnBackTinTuc){
			finish();
		}
	}

	/**
	 * This lifecycle override and the next two only call the superclass.
	 */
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
}
