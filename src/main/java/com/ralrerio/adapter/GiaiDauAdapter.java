/*
 * Lists GiaiDau entries. Rows are recycled through convertView, and each row is filled with the
 * entry's name in Var.font1 and its logo loaded through the shared Var.imageLoader.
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
import com.ralrerio.object.GiaiDau;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class GiaiDauAdapter extends ArrayAdapter<GiaiDau> {
	Context mContext;
	ArrayList<GiaiDau> items;

	public GiaiDauAdapter(Context context, int textViewResourceId,
			ArrayList<GiaiDau> objects) {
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
			v = vi.inflate(R.layout.row_itemgiaidau, null);
		}
		// A null entry leaves the recycled or freshly inflated row exactly as it was.
		final GiaiDau aGiaiDau = items.get(position);

		if (aGiaiDau != null) {
			ImageView imgLogo = (ImageView) v.findViewById(R.id.imgLogoGiaiDau);
			TextView tvGiaiDau = (TextView) v.findViewById(R.id.tvTenGiaiDau);

			if (tvGiaiDau != null) {

				tvGiaiDau.setTypeface(Var.font1);
				tvGiaiDau.setText(aGiaiDau.getName());	
			} 
			// An empty logo string skips the loader call. A null logo still passes this check,
			// because equals(null) is false.
			if (imgLogo != null && !"".equals(aGiaiDau.getLogo())) {
				Var.imageLoader.displayImage(aGiaiDau.getLogo(),
						 imgLogo);


			}

		}
		return v;
	}

}
