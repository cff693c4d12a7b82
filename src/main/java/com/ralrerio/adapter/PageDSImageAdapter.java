/*
 * Builds one DSHinhAnhFragment page for each TheLoai category, passing that category's id; the
 * list size sets the page count.
 */
package com.ralrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrerio.fragment.DSHinhAnhFragment;
import com.ralrerio.object.TheLoai;

import java.util.ArrayList;

public class PageDSImageAdapter extends FragmentPagerAdapter{
	private ArrayList<TheLoai> danhmuc;
	public PageDSImageAdapter(FragmentManager fragmentManager,ArrayList<TheLoai> danhmuc) {
		super(fragmentManager);
		this.danhmuc=danhmuc;
	}
	@Override
	public Fragment getItem(int position) {
		// The first page gets type 1 and all later pages type 2, e.g. three categories yield types
		// 1, 2, 2.
		return DSHinhAnhFragment.newInstance(position==0?1:2,danhmuc.get(position).getId());
	}
	@Override
	public int getCount() {
		return danhmuc.size();
	}
}
