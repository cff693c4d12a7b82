/*
 * Renders TinTuc rows, choosing a home layout when theloai is 0 and a standard layout otherwise,
 * then filling title, entry date, thumbnail and an optional animated badge. Every call inflates a
 * new row, so a badge hidden in one row never carries over to another item.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.TinTuc;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class TinTucAdapter extends ArrayAdapter<TinTuc> {

	// Context, giao diện nhiều dòng
	Context mContext;

	// Mảng chứa nội dung các item của lisview
	ArrayList<TinTuc> items;
	/**
	 * 0 selects row_itemtintuchome; any other value selects row_itemtintuc.
	 */
	private int theloai;
	public TinTucAdapter(Context context, int textViewResourceId,
			ArrayList<TinTuc> objects,int theloai) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;	
		this.theloai=theloai;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v;
		if(theloai==0)
			v= LayoutInflater.from(mContext).inflate(R.layout.row_itemtintuchome,null);
		else
			v= LayoutInflater.from(mContext).inflate(R.layout.row_itemtintuc,null);
		
		TinTuc aTinTuc = items.get(position);
		
		if (aTinTuc != null) {
			ImageView imgTinTuc = (ImageView) v.findViewById(R.id.ImgViewTinTuc);
			TextView tvTieuDe = (TextView) v.findViewById(R.id.tvTieudeTin);
			
			TextView tvNgayNhap = (TextView) v.findViewById(R.id.tvNgayNhapTin);
			
			ImageView ivhot = (ImageView) v.findViewById(R.id.ivhot);
			
			
			if (ivhot != null) {
				

				// Only the text "true", ignoring case, shows the badge; any other value hides it.
				if(aTinTuc.getIsHot().equalsIgnoreCase("true"))
				 {
					// The image is cleared so only the frame animation set as the background
					// shows.
					ivhot.setImageBitmap(null);
					ivhot.setBackgroundResource(R.anim.hot);
					// The cast needs R.anim.hot to be an animation-list drawable, or a
					// ClassCastException follows.
					final AnimationDrawable hotAnimation = (AnimationDrawable) ivhot.getBackground();				
					// Starting is posted to the view's queue, since an AnimationDrawable started
					// before its view is attached may not run.
					ivhot.post(new Runnable() {	
						@Override
						public void run() {
							if(hotAnimation != null)
								hotAnimation.start();
						}
					});
					ivhot.setTag(position);
				 }
				else{
					// GONE rather than INVISIBLE frees the badge's space in the row.
					ivhot.setVisibility(View.GONE);
				}
			}
			
			
			if (tvTieuDe != null) {
				tvTieuDe.setTypeface(Var.font1);
				tvTieuDe.setText(aTinTuc.getName());
			}
			
			if (tvNgayNhap != null) {
				tvNgayNhap.setTypeface(Var.font);
				tvNgayNhap.setText(aTinTuc.getNgayNhap());
			}
			
			
			if (imgTinTuc != null) {				
				Var.imageLoader.displayImage(aTinTuc.getImg(),imgTinTuc);				
			}				
			
		}

		return v;
	}

}
