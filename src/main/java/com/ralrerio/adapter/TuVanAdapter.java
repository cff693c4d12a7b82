/*
 * Shows TuVan items in row_itemtuvan rows, each with a title in Var.font1, a description in
 * Var.font and an image loaded through Var.imageLoader.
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
import com.ralrerio.object.TuVan;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class TuVanAdapter extends ArrayAdapter<TuVan>{

	Context mContext;
	ArrayList<TuVan> items;

	public TuVanAdapter(Context context, int textViewResourceId, ArrayList<TuVan> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Only a missing row is inflated; a recycled row keeps its layout and has its views
		// overwritten below.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(R.layout.row_itemtuvan, null);
		}

		TuVan aTuvan = items.get(position);
		// For a null entry the row is returned untouched, so a recycled row keeps the text and
		// image of the item it showed before.
		if (aTuvan != null) {
			ImageView imgTuVan = (ImageView) v.findViewById(R.id.imdTuVan);
			TextView tvTieuDe = (TextView) v.findViewById(R.id.tvTuVanTieuDe);
			TextView tvTuVanMoTa = (TextView) v.findViewById(R.id.tvTuVanMoTa);

			if (tvTuVanMoTa != null) {
				tvTuVanMoTa.setTypeface(Var.font);
				tvTuVanMoTa.setText(aTuvan.getMota());
			}
			if (tvTieuDe != null) {
				tvTieuDe.setTypeface(Var.font1);
				tvTieuDe.setText(aTuvan.getName());
			}
			if(imgTuVan!=null)
			{
				Var.imageLoader.displayImage(aTuvan.getImg(), imgTuVan);
			}
		}
		return v;
	}
}
