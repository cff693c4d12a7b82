/*
 * Shows aTiVi items in a list, one row_itemvideo row each, with the item's title in the Var.font1
 * typeface and its image loaded through the shared Var.imageLoader.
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
import com.ralrerio.object.Var;
import com.ralrerio.object.aTiVi;

import java.util.ArrayList;

public class TiviAdapter extends ArrayAdapter<aTiVi>
{
	Context mContext;
	ArrayList<aTiVi> items;
	public TiviAdapter(Context context, int textViewResourceId, ArrayList<aTiVi> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only a missing row is inflated; a recycled row keeps its layout, and its title and image
		// are overwritten below.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(R.layout.row_itemvideo, null);
		}

		aTiVi ativi = items.get(position);
		// For a null entry the row is returned unchanged, so a recycled row still shows its
		// previous item.
		if (ativi != null) {
			ImageView imgTinTuc = (ImageView) v.findViewById(R.id.ImgViewVideo);
			TextView tvTieuDe = (TextView) v.findViewById(R.id.tvTieudeVideo);
			if (tvTieuDe != null) {
				tvTieuDe.setTypeface(Var.font1);
				tvTieuDe.setText(ativi.getTen());
			}
			if(imgTinTuc!=null)
			{
				Var.imageLoader.displayImage(ativi.getAnh(), imgTinTuc);
			}
		}
		return v;
	}

}
