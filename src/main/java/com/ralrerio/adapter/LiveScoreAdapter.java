/*
 * Turns a mixed list of competition headers and match entries into list rows, choosing one of four
 * layouts from each item's isSection() value. Value 0 is a GiaiDau header with name and logo,
 * value 1 a match in progress with a blinking indicator, and 2 and every other value are match
 * rows on two further layouts. The constructor keeps the list and an inflater. getView reads the
 * item at the position, casts it to the type its code implies, inflates a fresh row and fills
 * fonts, text and images.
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
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.DoiBongLiveScore;
import com.ralrerio.object.GiaiDau;
import com.ralrerio.object.Interface;
import com.ralrerio.object.Var;

import java.util.ArrayList;

/**
 * isSection() must match the concrete class: 0 must be a GiaiDau and every other value a
 * DoiBongLiveScore, or the casts in getView throw ClassCastException.
 */
public class LiveScoreAdapter extends ArrayAdapter<Interface>{

	// Context, giao diện nhiều dòng
	Context mContext;

	// Mảng chứa nội dung các item của lisview
	ArrayList<Interface> items;

	/**
	 * Fetched once from the context in the constructor and reused for every row.
	 */
	private LayoutInflater vi;

	public LiveScoreAdapter(Context context, int textViewResourceId,
			ArrayList<Interface> objects) {
		// The same list goes to the superclass, so getCount and the lookup in getView read one
		// list, and changes to it show after notifyDataSetChanged.
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every branch below replaces this with a freshly inflated row, so convertView is handed
		// back only when the item at the position is null.
		View v = convertView;
		// anh xa
		Interface i = items.get(position);
		if (i != null) {
			// đối với item section
			if (i.isSection() == 0) {//giai dau

				GiaiDau si = (GiaiDau) i;
				// Inflated with a null parent, so the inflater does not apply layout params from
				// the row's root element.
				v = vi.inflate(R.layout.row_item1, null);
				TextView sectionView = (TextView) v
						.findViewById(R.id.btn_GiaiDau);
				 sectionView.setTypeface(Var.font1);
				 sectionView.setText(si.getName());
				ImageView iv_GiaiDau = (ImageView) v.findViewById(R.id.iv_GiaiDau);
				// The logo URL and target view are handed to the shared Var.imageLoader.
				Var.imageLoader.displayImage(si.getLogo(), iv_GiaiDau);									
								
			} 
			else if (i.isSection() == 1) {//dang da
				DoiBongLiveScore ei = (DoiBongLiveScore) i;
				v = vi.inflate(R.layout.row_itemdangda, null);
				ImageView logo1dangda	=	(ImageView) v.findViewById(R.id.imgLogoDoi1DangDa);	
				ImageView logo2dangda	=	(ImageView) v.findViewById(R.id.imgLogoDoi2DangDa);	
				TextView Doi1 = (TextView) v.findViewById(R.id.tvDoi1DangDa);
				TextView Doi2 = (TextView) v.findViewById(R.id.tvDoi2DangDa);								
				TextView TySo = (TextView) v.findViewById(R.id.tvKetQuaDangDa);
				TextView ThoiGian = (TextView) v.findViewById(R.id.tvThoiGianDangDa);	
				ImageView img = (ImageView) v.findViewById(R.id.ivNhapNhay);
				
				// Each view lookup is null-checked, so a layout lacking one of these ids just
				// skips that field.
				if (Doi1 != null)
				 {
					Doi1.setTypeface(Var.font1);				
					// The short team code wins; an empty code or the literal text "null" in any
					// case falls back to the full name, e.g. code "NULL" shows GetDoi1() instead.
					if(ei.getMaDoi1().length()>0 && !ei.getMaDoi1().equalsIgnoreCase("null"))
						Doi1.setText(ei.getMaDoi1());
					else
						Doi1.setText(ei.GetDoi1());
				 }
				if (Doi2 != null)
				 {		
					Doi2.setTypeface(Var.font1);
					if(ei.getMaDoi2().length()>0 && !ei.getMaDoi2().equalsIgnoreCase("null"))
						Doi2.setText(ei.getMaDoi2());
					else
						Doi2.setText(ei.GetDoi2());
				 }				
				if (ThoiGian != null) {
					// The time uses Var.font while the names and score use Var.font1.
					ThoiGian.setTypeface(Var.font);								
					ThoiGian.setText(ei.GetThoigian());
				}
				if (TySo != null) {
					TySo.setTypeface(Var.font1);				
					// A missing score, empty or "null", shows "0 - 0" for a match in progress,
					// whereas the two other match layouts show "? - ?".
					if(!ei.GetTyso().equalsIgnoreCase("") && !ei.GetTyso().equalsIgnoreCase("null"))
						TySo.setText(ei.GetTyso());
					else
						TySo.setText("0 - 0");
				}
				if(img != null){
					// The built-in fade-in, reversed and repeated without end, makes the indicator
					// fade in and out continuously.
					Animation anim = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
				    anim.setRepeatMode(Animation.REVERSE);
				    anim.setRepeatCount(Animation.INFINITE);
				    img.startAnimation(anim);	
				}				
				
				// The literal is compared first, so only an empty URL is skipped; a null URL is
				// not filtered by this check.
				if (logo1dangda != null && !"".equals(ei.getLogoDoi1())){	
					 Var.imageLoader.displayImage(ei.getLogoDoi1(), logo1dangda);	
				}				
				if (logo2dangda != null && !"".equals(ei.getLogoDoi2())){	
					 Var.imageLoader.displayImage(ei.getLogoDoi2(), logo2dangda);	
				}										
			}
			else if (i.isSection() == 2){
				// Value 2 uses row_itemdoibong and fills the same fields as the live branch,
				// without the blinking indicator.
				DoiBongLiveScore ei = (DoiBongLiveScore) i;
				v = vi.inflate(R.layout.row_itemdoibong, null);
				ImageView logo1	=	(ImageView) v.findViewById(R.id.imgLogoDoi1);	
				ImageView logo2	=	(ImageView) v.findViewById(R.id.imgLogoDoi2);	
				TextView Doi1 = (TextView) v.findViewById(R.id.tvDoi1);
				TextView Doi2 = (TextView) v.findViewById(R.id.tvDoi2);								
				TextView TySo = (TextView) v.findViewById(R.id.tvKetQua);
				TextView ThoiGian = (TextView) v.findViewById(R.id.tvThoiGian);	
				
				if (Doi1 != null)
				 {
					Doi1.setTypeface(Var.font1);				
					if(ei.getMaDoi1().length()>0 && !ei.getMaDoi1().equalsIgnoreCase("null"))
						Doi1.setText(ei.getMaDoi1());
					else
						Doi1.setText(ei.GetDoi1());
				 }
				if (Doi2 != null)
				 {		
					Doi2.setTypeface(Var.font1);
					if(ei.getMaDoi2().length()>0 && !ei.getMaDoi2().equalsIgnoreCase("null"))
						Doi2.setText(ei.getMaDoi2());
					else
						Doi2.setText(ei.GetDoi2());
				 }				
				if (ThoiGian != null) {
					ThoiGian.setTypeface(Var.font);								
					ThoiGian.setText(ei.GetThoigian());
				}
				if (TySo != null) {
					TySo.setTypeface(Var.font1);				
					if(!ei.GetTyso().equalsIgnoreCase("") && !ei.GetTyso().equalsIgnoreCase("null"))
						TySo.setText(ei.GetTyso());
					else
						TySo.setText("? - ?");
				}	
				
				if (logo1 != null && !"".equals(ei.getLogoDoi1())){	
					 Var.imageLoader.displayImage(ei.getLogoDoi1(), logo1);	
				}				
				if (logo2 != null && !"".equals(ei.getLogoDoi2())){	
					 Var.imageLoader.displayImage(ei.getLogoDoi2(), logo2);	
				}								
			}
			else
			{
				// Any value other than 0, 1 or 2 lands here; the view ids match the value-2
				// branch, so only the layout file row_itemdoibongchuada differs.
				DoiBongLiveScore ei = (DoiBongLiveScore) i;
				v = vi.inflate(R.layout.row_itemdoibongchuada, null);
				ImageView logo1	=	(ImageView) v.findViewById(R.id.imgLogoDoi1);	
				ImageView logo2	=	(ImageView) v.findViewById(R.id.imgLogoDoi2);	
				TextView Doi1 = (TextView) v.findViewById(R.id.tvDoi1);
				TextView Doi2 = (TextView) v.findViewById(R.id.tvDoi2);								
				TextView TySo = (TextView) v.findViewById(R.id.tvKetQua);
				TextView ThoiGian = (TextView) v.findViewById(R.id.tvThoiGian);	
				
				if (Doi1 != null)
				 {
					Doi1.setTypeface(Var.font1);				
					if(ei.getMaDoi1().length()>0 && !ei.getMaDoi1().equalsIgnoreCase("null"))
						Doi1.setText(ei.getMaDoi1());
					else
						Doi1.setText(ei.GetDoi1());
				 }
				if (Doi2 != null)
				 {		
					Doi2.setTypeface(Var.font1);
					if(ei.getMaDoi2().length()>0 && !ei.getMaDoi2().equalsIgnoreCase("null"))
						Doi2.setText(ei.getMaDoi2());
					else
						Doi2.setText(ei.GetDoi2());
				 }				
				if (ThoiGian != null) {
					ThoiGian.setTypeface(Var.font);								
					ThoiGian.setText(ei.GetThoigian());
				}
				if (TySo != null) {
					TySo.setTypeface(Var.font1);				
					if(!ei.GetTyso().equalsIgnoreCase("") && !ei.GetTyso().equalsIgnoreCase("null"))
						TySo.setText(ei.GetTyso());
					else
						TySo.setText("? - ?");
				}	
				
				if (logo1 != null && !"".equals(ei.getLogoDoi1())){	
					 Var.imageLoader.displayImage(ei.getLogoDoi1(), logo1);	
				}				
				if (logo2 != null && !"".equals(ei.getLogoDoi2())){	
					 Var.imageLoader.displayImage(ei.getLogoDoi2(), logo2);	
				}			
				
			}
		}

		return v;
	}

}
