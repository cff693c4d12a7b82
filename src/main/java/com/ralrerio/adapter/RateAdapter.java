/*
 * Lists obRate entries one row each, copying five public fields into the text views of item_tyle:
 * type, rowline, homerate, odd and awayrate.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.obRate;

import java.util.ArrayList;

public class RateAdapter extends ArrayAdapter<obRate>{

	// Context, giao diện nhiều dòng
	Context mContext;

	// Mảng chứa nội dung các item của lisview
	ArrayList<obRate> items;

	private LayoutInflater vi;

	public RateAdapter(Context context, int textViewResourceId,
			ArrayList<obRate> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// anh xa
		obRate rate = items.get(position);
		if (rate != null) {
				// A new row is inflated on every call and convertView is not reused; a null entry
				// returns convertView unchanged.
				v = vi.inflate(R.layout.item_tyle, null);
				TextView tv_type		= (TextView) v.findViewById(R.id.tv_type);
				TextView tv_loaidat 	= (TextView) v.findViewById(R.id.tv_loaidat);
				TextView tv_tyle 		= (TextView) v.findViewById(R.id.tv_tyle);
				TextView tv_tyle1 		= (TextView) v.findViewById(R.id.tv_tyle1);
				TextView tv_tyle2 		= (TextView) v.findViewById(R.id.tv_tyle2);
				// The views are not null-checked, so item_tyle must contain all five ids or
				// setText throws a NullPointerException.
				tv_type.setText(rate.type);
				tv_loaidat.setText(rate.rowline);
				tv_tyle.setText(rate.homerate);
				tv_tyle1.setText(rate.odd);
				tv_tyle2.setText(rate.awayrate);					
		}

		return v;
	}

}
