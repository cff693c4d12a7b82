/*
 * Pages through a list of TinTuc items, one TinTucFragment per position, reading from the list
 * this adapter was given rather than from a copy.
 */
package com.ralrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrerio.fragment.TinTucFragment;
import com.ralrerio.object.TinTuc;

import java.util.ArrayList;

public class TinTucPageAdapter extends FragmentPagerAdapter
{
	private ArrayList<TinTuc> tintuc;
	public TinTucPageAdapter(FragmentManager fm, ArrayList<TinTuc> tt){
	    super(fm);
	    tintuc=tt;
	}
	@Override
	public Fragment getItem(int position) {
		// A fragment is built here only when the pager base class has none stored for this
		// position.
		return new TinTucFragment(tintuc.get(position));
	}
	@Override
	public int getCount() {
		return tintuc.size();
	}
}
