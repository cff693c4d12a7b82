/*
 * Builds menu rows from a mixed list, choosing the layout by isSection(): 1 is a text-only
 * ItemMenu1 row, 2 an image-only ItemMenu2 row, and every other value an ItemMenu row with text
 * and icon. Each call inflates a new row, casts the item by its code and fills whichever views
 * that layout contains.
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
import com.ralrerio.object.Interface;
import com.ralrerio.object.ItemMenu;
import com.ralrerio.object.ItemMenu1;
import com.ralrerio.object.ItemMenu2;
import com.ralrerio.object.Var;
import com.ralrerio.ui.ResizableImageView;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Interface> {

	// Context, giao diện nhiều dòng
	Context mContext;

	// Mảng chứa nội dung các item của lisview
	ArrayList<Interface> items;

	private LayoutInflater vi;

	public MenuAdapter(Context context, int textViewResourceId,
			ArrayList<Interface> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Replaced in every branch; only a null item returns convertView as received.
		View v = convertView;
		// anh xa
		Interface i = items.get(position);
		if (i != null) {
			// đối với item section
			if (i.isSection() == 1) {

				ItemMenu1 si = (ItemMenu1) i;
				v = vi.inflate(R.layout.item_lvmenu_1, null);
				
				TextView txTextView= (TextView) v.findViewById(R.id.txtMenu1);
				if(txTextView!=null){
					txTextView.setTypeface(Var.font1);
					txTextView.setText(si.getName());				
				}							
			}			 
			else
				if (i.isSection() == 2) {

					ItemMenu2 si = (ItemMenu2) i;
					v = vi.inflate(R.layout.item_lvmenu_2, null);
					
					ResizableImageView imgMenu= (ResizableImageView) v.findViewById(R.id.imgMenu);
					// getImg() is passed as a drawable resource id and set as the image source.
					if(imgMenu!=null)
						imgMenu.setImageResource(si.getImg());	
								
				}
			
				
				else {
					// This fallback cast assumes any value other than 1 or 2 belongs to an
					// ItemMenu.
					ItemMenu ei = (ItemMenu) i;


					v = vi.inflate(R.layout.item_lvmenu, null);
					TextView txt1 = (TextView) v.findViewById(R.id.txtMenu);
					ImageView img = (ImageView) v.findViewById(R.id.imgMenu);
													
					if (txt1 != null) {
						txt1.setTypeface(Var.font1);
						txt1.setText(ei.getName());
					}
					
					if(img!=null){						
						// Unlike the value-2 row, the icon is applied as the view's background
						// rather than its image, so it is stretched to the view's bounds.
						img.setBackgroundResource(ei.getImg());
					}
					
					
				}
		}

		return v;
	}

}
