/*
 * Renders prediction history rows from aDuDoan entries. Each row shows both team logos and names,
 * the score, the bet date, type and rate, the staked and received amounts, and a status button
 * whose background reflects the outcome. Rows are recycled through convertView, and every field is
 * rewritten for each entry.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.Var;
import com.ralrerio.object.aDuDoan;

import java.util.ArrayList;

public class LichSuDuDoanAdapter extends ArrayAdapter<aDuDoan> {
	Context mContext;
	ArrayList<aDuDoan> items;

	public LichSuDuDoanAdapter(Context context, int textViewResourceId,
			ArrayList<aDuDoan> objects) {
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
			v = vi.inflate(R.layout.item_lichsududoan, null);
		}
		final aDuDoan aDudoan = items.get(position);

		if (aDudoan != null) {
			ImageView ivlogo1=(ImageView) v.findViewById(R.id.ivlogo1);
			Var.imageLoader.displayImage(aDudoan.getLogo1(), ivlogo1);
		
			ImageView ivlogo2 = (ImageView) v.findViewById(R.id.ivlogo2);
			Var.imageLoader.displayImage(aDudoan.getLogo2(), ivlogo2);
		
		
			TextView tvTendoi1 = (TextView) v.findViewById(R.id.tvTendoi1);
			tvTendoi1.setText(aDudoan.getTenDoi1());
			TextView tvTendoi2 = (TextView) v.findViewById(R.id.tvTendoi2);
			tvTendoi2.setText(aDudoan.getTenDoi2());
			TextView tvTySo= (TextView) v.findViewById(R.id.tvTySo);
			// The score is built from two parts. For example, getTySo1 of 2 and getTySo2 of 1 give
			// "2 - 1".
			tvTySo.setText(aDudoan.getTySo1()+" - "+aDudoan.getTySo2());
			
			TextView tvThoiGian= (TextView) v.findViewById(R.id.tvThoiGian);
			tvThoiGian.setText(aDudoan.getNgayCuoc());
			
			TextView tvTenloaichon= (TextView) v.findViewById(R.id.tvTenloaichon);
			tvTenloaichon.setText(aDudoan.getLoaiCuoc());
			
			TextView tvTyle= (TextView) v.findViewById(R.id.tvTyle);
			tvTyle.setText(aDudoan.getTyLeCuoc());
			
			TextView tvXuDat= (TextView) v.findViewById(R.id.tvXuDat);
			// Both amounts get the " xu" suffix, so 50 shows as "50 xu".
			tvXuDat.setText(aDudoan.getMucCuoc()+" xu");
			
			TextView tvXuNhan= (TextView) v.findViewById(R.id.tvXuNhan);
			tvXuNhan.setText(aDudoan.getNhanDuoc()+" xu");
			
			Button datcuocdoi2= (Button) v.findViewById(R.id.datcuocdoi2);
			datcuocdoi2.setText(aDudoan.getTrangThaiCuoc());
			// The status is matched, ignoring case, against two fixed words. Any other value,
			// including an empty one, falls through to the waiting background. getTrangThaiCuoc
			// must not return null, or this line throws.
			if (aDudoan.getTrangThaiCuoc().equalsIgnoreCase("Thắng")) {
				datcuocdoi2.setBackgroundResource(R.drawable.datcuoc_thang);
			} 
			else if (aDudoan.getTrangThaiCuoc().equalsIgnoreCase("Thua")) {
				datcuocdoi2.setBackgroundResource(R.drawable.datcuoc_thua);
			} else {
				datcuocdoi2.setBackgroundResource(R.drawable.datcuoc_dangcho);
			}

		}
		return v;
	}

}
