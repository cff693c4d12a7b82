package com.ralrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrerio.fragment.DSCauThuFragment;
import com.ralrerio.fragment.DSChuDeFragment;
import com.ralrerio.fragment.DSLivescoreFragment;
import com.ralrerio.fragment.DSTinTucFragment;
import com.ralrerio.fragment.LichSuFragment;

/**
 * Five pages, all built from the same id; tenfan is used only by page 0.
 */
public class PageFanAdapter extends FragmentPagerAdapter{
	private String id = "";
	private String tenfan = "";
	public PageFanAdapter(FragmentManager fragmentManager, String id,String tenfan) {
		super(fragmentManager);
		this.id = id;
		this.tenfan = tenfan;
	}
	@Override
	public Fragment getItem(int position) {
		// Any position above 4 yields null, so getCount must not exceed 5.
		return position==0?DSChuDeFragment.newInstance(id,tenfan)
				:position==1?DSTinTucFragment.newInstance(4,id)
				:position==2?DSLivescoreFragment.newInstance(1,id)
				:position==3?DSCauThuFragment.newInstance(id)
				:position==4?new LichSuFragment(id)
				:null;
	}
	@Override
	public int getCount() {
		return 5;
	}
}
