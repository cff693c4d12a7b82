/*
 * Shows Radio entries as rows of a name and a remote image, reusing the row_itemvideo layout and
 * its view ids.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.Radio;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class RadioAdapter extends ArrayAdapter<Radio> {

	// Context, giao diện nhiều dòng
	Context mContext;

	// Mảng chứa nội dung các item của lisview
	ArrayList<Radio> items;

	public RadioAdapter(Context context, int textViewResourceId,
			ArrayList<Radio> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Unlike the other list adapters here, a recycled row is reused and a new one inflated
		// only when convertView is null, so every field must be set on each call or an old item's
		// content stays visible.
		View v = convertView;
		// anh xa
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.row_itemvideo, null);
		}

		Radio aRadio = items.get(position);
		
		if (aRadio != null) {
			ImageView imgTinTuc = (ImageView) v.findViewById(R.id.ImgViewVideo);
			TextView tvTieuDe = (TextView) v.findViewById(R.id.tvTieudeVideo);						
			if (tvTieuDe != null) {
				tvTieuDe.setText(aRadio.getName());
			}		
			
			if (imgTinTuc != null) {
				// The image URL and target view are handed to the shared Var.imageLoader.
				Var.imageLoader.displayImage(aRadio.getImg(),imgTinTuc);
			}
			
		}

		return v;
	}

}
