/*
 * Supplies the four pages of a match detail pager from one TuongThuat and a live-score id. Pages 0
 * and 2 use the same fragment class with getPhongDo() and getDoiHinh(). Page 1 gets the rates with
 * both teams' logos, names, date and result. Page 3 is built from the id alone.
 */
package com.ralrerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrerio.fragment.PhongDo_DoiHinhFragment;
import com.ralrerio.fragment.TuongThuatFragment;
import com.ralrerio.fragment.TyLeFragment;
import com.ralrerio.object.TuongThuat;

public class PageChiTietDoiBongAdapter extends FragmentPagerAdapter{
	private TuongThuat aTuongthuat;
	private int trangthai;
	private String IdLiveScore;
	public PageChiTietDoiBongAdapter(FragmentManager fragmentManager,TuongThuat aTuongthuat,int trangthai,String IdLiveScore) {
		super(fragmentManager);
		this.aTuongthuat=aTuongthuat;
		this.trangthai=trangthai;
		this.IdLiveScore=IdLiveScore;
	}
	@Override
	public Fragment getItem(int position) {
		// Any position from 3 upward falls to the last case; getCount of 4 keeps the pager from
		// asking beyond 3.
		return position == 0 ? PhongDo_DoiHinhFragment.newInstance(aTuongthuat.getPhongDo())
     : position == 1 ?TyLeFragment.newInstance(aTuongthuat.getRates(),aTuongthuat.getLogo1(),aTuongthuat.getLogo2(),aTuongthuat.getDoi1(),aTuongthuat.getDoi2(),aTuongthuat.getNgayGio(),aTuongthuat.getKetQua(),IdLiveScore)
		: position == 2 ? PhongDo_DoiHinhFragment.newInstance(aTuongthuat.getDoiHinh())
		:TuongThuatFragment.newInstance(IdLiveScore);
	}
	@Override
	public int getCount() {
		return 4;
	}
}
