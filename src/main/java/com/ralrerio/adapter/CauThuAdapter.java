/*
 * Fills a player list from recycled row_itemcauthufan views. Position 0 is styled as a header row
 * with a grey background, darker labels and Var.font1, and every other position is styled as a
 * numbered data row in Var.font. The number column shows the list position itself. Name, shirt
 * number and position text come from the CauThuFan item at every position, the header included.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.CauThuFan;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class CauThuAdapter extends ArrayAdapter<CauThuFan>
{

    ArrayList<CauThuFan> items;
    Context mContext;
    
    public CauThuAdapter(Context context, int textViewResourceId, ArrayList<CauThuFan> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
            // A new row is inflated only when the list offers no view to reuse.
            if (v == null)
            {
                LayoutInflater vi = LayoutInflater.from(mContext);
                v = vi.inflate(R.layout.row_itemcauthufan, null);
            }
        
        CauThuFan player = items.get(position);
        if (player != null)
        {
        	LinearLayout bgcauthufan = (LinearLayout) v.findViewById(R.id.bgcauthufan);
            TextView tvSTT = (TextView) v.findViewById(R.id.tvSTTcauthu);
            TextView tvTen = (TextView) v.findViewById(R.id.tvTencauthu);
            TextView tvSoAo = (TextView) v.findViewById(R.id.tvSoaocauthu);
            TextView tvVitri = (TextView) v.findViewById(R.id.tvvitricauthu);
            
            // first row is the header
            if (position ==0) {
            	// Both branches set the background, text colour and font of all four labels, so a
            	// recycled header view bound as a data row, or the reverse, keeps no stale
            	// styling.
            	bgcauthufan.setBackgroundColor(0xfff4f4f4);
            	tvSTT.setTextColor(0xff686868);
            	tvTen.setTextColor(0xff686868);
            	tvSoAo.setTextColor(0xff686868);
            	tvVitri.setTextColor(0xff686868);
            	tvSTT.setTypeface(Var.font1);
            	tvTen.setTypeface(Var.font1);
            	tvSoAo.setTypeface(Var.font1);
            	tvVitri.setTypeface(Var.font1);
            	if (tvSTT != null)
                    tvSTT.setText("STT");
            } else {
            	tvSTT.setTypeface(Var.font);
            	tvTen.setTypeface(Var.font);
            	tvSoAo.setTypeface(Var.font);
            	tvVitri.setTypeface(Var.font);
            	bgcauthufan.setBackgroundColor(Color.WHITE);
            	tvSTT.setTextColor(0xff5a5a5a);
            	tvTen.setTextColor(0xff5a5a5a);
            	tvSoAo.setTextColor(0xff5a5a5a);
            	tvVitri.setTextColor(0xff5a5a5a);
            	 // Data rows are numbered by their position, so position 3 shows "3"; because
            	 // position 0 is the header, the numbering starts at 1.
            	 if (tvSTT != null)
	                    tvSTT.setText(String.format("%d",position));
	            }
            
            // These run for the header too, so the header's other three columns show the fields of
            // the item at index 0.
            if (tvTen != null)
            	 tvTen.setText(player.getName());
            
            if(tvSoAo!=null)
            	tvSoAo.setText(player.getSoAo());
            
            if(tvVitri!=null)
            	tvVitri.setText(player.getViTri());
        }
        
       
       
        return v;
    }
}
