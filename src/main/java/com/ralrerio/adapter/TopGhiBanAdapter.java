/*
 * Renders a scorer table from a mixed list of Interface entries. An entry whose isSection() is 0
 * becomes a header row with four Var.font1 labels. Any other entry is cast to TopGhiBan and drawn
 * as a striped data row with player and club images and four text columns. Each non-null entry
 * gets a newly inflated row.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.Interface;
import com.ralrerio.object.TopGhiBan;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class TopGhiBanAdapter extends ArrayAdapter<Interface>
{
	Context mContext;
	ArrayList<Interface> items;
	private LayoutInflater vi;
	public TopGhiBanAdapter(Context context, int textViewResourceId,
			ArrayList<Interface> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
		// The inflater is fetched once here and shared by every getView call.
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Interface i=items.get(position);
		if (i != null) {
			// 0 marks the header row
			if(i.isSection() == 0)
			{
				// Inflating fresh, instead of reusing convertView, keeps a recycled data row from
				// being shown as a header, or the reverse.
				v=vi.inflate(R.layout.row_itemtieudeghiban, null);
				TextView tvTGB1 = (TextView) v.findViewById(R.id.top);
				TextView tvTGB2 = (TextView) v.findViewById(R.id.top1);
				TextView tvTGB3 = (TextView) v.findViewById(R.id.top2);
				TextView tvTGB4 = (TextView) v.findViewById(R.id.top3);
				tvTGB1.setTypeface(Var.font1);
				tvTGB2.setTypeface(Var.font1);
				tvTGB3.setTypeface(Var.font1);
				tvTGB4.setTypeface(Var.font1);
			}else
			{
				// Any non-zero isSection() value is taken to mean TopGhiBan; another Interface
				// type here throws ClassCastException.
				TopGhiBan ei = (TopGhiBan)i;
				v=vi.inflate(R.layout.row_itemaghiban, null);
				LinearLayout ll=(LinearLayout)v.findViewById(R.id.llghiban);
				// Stripes follow list position, so header rows count too: positions 0, 2, 4 are
				// white and 1, 3, 5 are the opaque light grey 0xfff1f1f1.
				if(position%2 == 0){
					ll.setBackgroundColor(Color.WHITE);
				}
				else{
					ll.setBackgroundColor(0xfff1f1f1);
				}
				TextView tvTGB1 = (TextView) v.findViewById(R.id.tvTopGhiBan1);
				TextView tvTGB2 = (TextView) v.findViewById(R.id.tvTopGhiBan2);
				TextView tvTGB3 = (TextView) v.findViewById(R.id.tvTopGhiBan3);
				TextView tvTGB4 = (TextView) v.findViewById(R.id.tvTopGhiBan4);
				ImageView iv_CLB = (ImageView) v.findViewById(R.id.iv_CLB);
				ImageView iv_CauThu = (ImageView) v.findViewById(R.id.iv_CauThu);

				if(iv_CauThu!=null)
					Var.imageLoader.displayImage(ei.getImgCauThu(), iv_CauThu);
				if(iv_CLB!=null)
					Var.imageLoader.displayImage(ei.getImgLogo(), iv_CLB);

				if (tvTGB1 != null) {
					tvTGB1.setText(ei.getSTT());
					tvTGB1.setTypeface(Var.font);
				}
				if (tvTGB2 != null) {
					tvTGB2.setText(ei.getCauThu());
					tvTGB2.setTypeface(Var.font);
				}
				if (tvTGB3 != null) {
					tvTGB3.setTypeface(Var.font);
					// The literal text "null" is shown as an empty cell; an actual null club value
					// would throw here.
					if(ei.getCauLacBo().equalsIgnoreCase("null"))
						tvTGB3.setText("");
					else
						tvTGB3.setText(ei.getCauLacBo());
				}
				if (tvTGB4 != null) {
					tvTGB4.setTypeface(Var.font);
					tvTGB4.setText(ei.getSoBanThang());
				}
			}
		}
		return v;
	}
}
