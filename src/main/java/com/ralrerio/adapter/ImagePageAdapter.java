/*
 * Supplies one fragment per Image, built from the entry's download link and the given display
 * metrics. Type 0 builds an ImageFragment that also receives the position and the whole list. Any
 * other type builds an ImageFragmentFull with just the link and the metrics.
 */
package com.ralrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;

import com.ralrerio.fragment.ImageFragment;
import com.ralrerio.fragment.ImageFragmentFull;
import com.ralrerio.object.Image;

import java.util.ArrayList;

public class ImagePageAdapter extends FragmentPagerAdapter {
	private ArrayList<Image> image;
	private DisplayMetrics metrics;
	private int type;

	@Override
	public Fragment getItem(int position) {
		// An empty list yields null. getCount then reports 0, so the pager normally asks for no
		// item.
		return image.size() > 0 ? 
				type==0?
				new ImageFragment(image.get(position).getLinkTai(),metrics,position,image): new ImageFragmentFull(image.get(position).getLinkTai(),metrics) : null;
	}	

	public ImagePageAdapter(FragmentManager fragmentManager,
			ArrayList<Image> image,DisplayMetrics metrics,int type) {
		super(fragmentManager);
		this.image = image;
		this.metrics=metrics;
		this.type=type;
	}

	@Override
	public int getCount() {
		 return image.size();
	}

	
}
