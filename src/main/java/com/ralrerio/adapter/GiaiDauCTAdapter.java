/*
 * Lists plain string titles, each paired by position with a drawable resource id from a parallel
 * list. sotran is fixed when the adapter is built. When sotran is above zero, the row at position
 * 1 shows a blinking badge with that number.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class GiaiDauCTAdapter extends ArrayAdapter<String> {
	Context mContext;
	ArrayList<String> items;
	private int sotran;
	ArrayList<Integer> img;

	public GiaiDauCTAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects,ArrayList<Integer> img,int sotran) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.items = objects;
		this.sotran = sotran;
		// img must hold at least as many entries as items, because getView indexes both lists with
		// the same position.
		this.img=img;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(R.layout.row_itemgiaidauct, null);
		}
		String aGiaiDau = items.get(position);

		if (aGiaiDau != null) {
			ImageView imgLogo = (ImageView) v.findViewById(R.id.imgLogoGiaiDau);
			TextView tvGiaiDau = (TextView) v.findViewById(R.id.tvTenGiaiDau);
			LinearLayout llsotran=(LinearLayout) v.findViewById(R.id.llsotran);
			TextView tvsotrandangda = (TextView) v.findViewById(R.id.tvsotrandangda);
			// Only position 1 shows the badge, and only when sotran is above zero. For example,
			// sotran 3 puts "3" in that row, and sotran 0 hides the badge on every row.
			if (sotran > 0 && position==1) {
				llsotran.setVisibility(View.VISIBLE);
				tvsotrandangda.setText(sotran+"");
				tvsotrandangda.setTypeface(Var.font1);
				Animation anim = AnimationUtils.loadAnimation(mContext,
						android.R.anim.fade_in);
				anim.setRepeatMode(Animation.REVERSE);
				anim.setRepeatCount(Animation.INFINITE);
				llsotran.startAnimation(anim);
			} else {
				// Hiding the badge in this branch matters because rows are recycled. Without it, a
				// view that once served position 1 would keep its badge at another position.
				llsotran.setVisibility(View.GONE);
			}

			if (tvGiaiDau != null) {

				tvGiaiDau.setTypeface(Var.font1);
				tvGiaiDau.setText(aGiaiDau);
			}
			if (imgLogo != null) {
				// The resource id is applied as the view's background, not as its image source.
				imgLogo.setBackgroundResource(img.get(position));
			}
			

		}
		return v;
	}

}
