/*
 * Provides three fixed pages, DSLivescoreFragment, DSTinTucFragment and DSVideoFragment, each
 * created with type 0 and id "0".
 */
package com.ralrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrerio.fragment.DSLivescoreFragment;
import com.ralrerio.fragment.DSTinTucFragment;
import com.ralrerio.fragment.DSVideoFragment;

public class PageHomeAdapter extends FragmentPagerAdapter{
	public PageHomeAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
	@Override
	public Fragment getItem(int position) {
		// Positions past 2 yield null, so getCount must stay at 3.
		return position==0?DSLivescoreFragment.newInstance(0,"0")
				:position==1?DSTinTucFragment.newInstance(0,"0")
				:position==2?DSVideoFragment.newInstance(0,"0")
				:null;
	}
	@Override
	public int getCount() {
		return 3;
	}
}
