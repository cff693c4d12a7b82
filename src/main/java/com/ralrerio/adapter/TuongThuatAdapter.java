/*
 * Lists TuongThuatCT entries in item_tuongthuat rows, filling three text views from each entry's
 * time, content and score getters. The score uses the Var.font1 typeface and the other two use
 * Var.font.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.TuongThuatCT;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class TuongThuatAdapter extends ArrayAdapter<TuongThuatCT>
{
	Context mContext;
	ArrayList<TuongThuatCT> items;
	public TuongThuatAdapter(Context context, int textViewResourceId, ArrayList<TuongThuatCT> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// convertView is reused when present, so each non-null entry must overwrite all three
		// views to avoid showing text left over from the row's previous position.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(R.layout.item_tuongthuat, null);
		}

		TuongThuatCT aTuongThuatCT = items.get(position);
		if (aTuongThuatCT != null) {
			TextView tvThoiGian = (TextView) v.findViewById(R.id.tvTuongThuatTgian);
			TextView tvNoiDung = (TextView) v.findViewById(R.id.tvTuongThuatNoiDung);
			TextView tvTySo = (TextView) v.findViewById(R.id.tvTuongThuatTySo);
			// Each view is null-checked, so a layout missing one of these ids still fills the
			// others instead of failing.
			if (tvThoiGian != null) {
				tvThoiGian.setTypeface(Var.font);
				tvThoiGian.setText(aTuongThuatCT.getThoiGian());
			}
			if (tvNoiDung != null) {
				tvNoiDung.setTypeface(Var.font);
				tvNoiDung.setText(aTuongThuatCT.getNoiDung());
			}
			if (tvTySo != null) {
				tvTySo.setTypeface(Var.font1);
				tvTySo.setText(aTuongThuatCT.getTySo());
			}
		}
		return v;
	}
}
