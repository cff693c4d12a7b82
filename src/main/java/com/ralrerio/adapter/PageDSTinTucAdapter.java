/*
 * Builds one DSTinTucFragment page for each TheLoai category, passing that category's id; the list
 * size sets the page count.
 */
package com.ralrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrerio.fragment.DSTinTucFragment;
import com.ralrerio.object.TheLoai;

import java.util.ArrayList;

public class PageDSTinTucAdapter extends FragmentPagerAdapter{
	private ArrayList<TheLoai> danhmuc;
	public PageDSTinTucAdapter(FragmentManager fragmentManager,ArrayList<TheLoai> danhmuc) {
		super(fragmentManager);
		this.danhmuc=danhmuc;
	}
	@Override
	public Fragment getItem(int position) {
		// The first page gets type 2 and all later pages type 3, e.g. three categories yield types
		// 2, 3, 3.
		return DSTinTucFragment.newInstance(position==0?2:3,danhmuc.get(position).getId());
	}
	@Override
	public int getCount() {
		return danhmuc.size();
	}
}
