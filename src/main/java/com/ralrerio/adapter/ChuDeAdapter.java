/*
 * Fills a topic list from recycled row_itemchudefan views, showing each ChuDeFan's name with its
 * getNgay value in parentheses and its getSoDT value in square brackets, all in Var.font1.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.ChuDeFan;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class ChuDeAdapter extends ArrayAdapter<ChuDeFan>
{

    ArrayList<ChuDeFan> items;
    Context mContext;
    
    public ChuDeAdapter(Context context, int textViewResourceId, ArrayList<ChuDeFan> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
            // A new row is inflated only when no recycled view is offered; otherwise both text
            // views are overwritten below.
            if (v == null)
            {
                LayoutInflater vi = LayoutInflater.from(mContext);
                v = vi.inflate(R.layout.row_itemchudefan, null);
            }
        
        ChuDeFan topic = items.get(position);
        // A null item leaves the view as it came, so a recycled row keeps the text of the topic it
        // showed before.
        if (topic != null)
        {
        	   TextView tvTenCD = (TextView) v.findViewById(R.id.tvTenChuDeFan);
               TextView tvSDT = (TextView) v.findViewById(R.id.tvSoDTTaoCD);
              
               if (tvTenCD != null) {
            	tvTenCD.setTypeface(Var.font1);
    	    	// Concatenation gives the name, a space and the getNgay value in parentheses plus
    	    	// a trailing space, e.g. "A" and "B" yield "A (B) ".
    	    	tvTenCD.setText(topic.getTen()+" ("+topic.getNgay()+") ");
               }
                       
           
           if (tvSDT != null) {
		    	tvSDT.setTypeface(Var.font1);
		    	// With getSoDT "X" this shows "[ X ]".
		    	tvSDT.setText("[ " + topic.getSoDT() +" ]");
           }
        }
        
       
       
        return v;
    }
}
