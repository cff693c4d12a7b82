/*
 * Lists Image entries using the video row layout. Rows are recycled through convertView, and each
 * row shows the entry's name in Var.font1 and its picture loaded from getImg through
 * Var.imageLoader.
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
import com.ralrerio.object.Image;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<Image> {
	Context mContext;
	ArrayList<Image> items;

	public ImageAdapter(Context context, int textViewResourceId,
			ArrayList<Image> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.items = objects;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(R.layout.row_itemvideo, null);
		}
		// A null entry leaves the row untouched.
		final Image aImage = items.get(position);

		if (aImage != null) {
			ImageView imgTinTuc = (ImageView) v.findViewById(R.id.ImgViewVideo);
			TextView tvTieuDe = (TextView) v.findViewById(R.id.tvTieudeVideo);

			if (tvTieuDe != null) {

				tvTieuDe.setTypeface(Var.font1);
				tvTieuDe.setText(aImage.getName());
			}
			if (imgTinTuc != null) {

				// The image URL is passed on without an empty check, so the loader receives
				// whatever getImg returns.
				Var.imageLoader.displayImage(aImage.getImg(),
						 imgTinTuc);
			}
		}
		return v;
	}

}
