/*
 * Builds rows for a ranking list in which position 0 is always drawn as a column header and every
 * later position as a data row showing three values from its BXHtrivia item. Each call inflates a
 * new layout for its row kind and applies the shared fonts from Var.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.BXHtrivia;
import com.ralrerio.object.Var;

import java.util.ArrayList;

public class BXHTriviaAdapter extends ArrayAdapter<BXHtrivia>
{

    ArrayList<BXHtrivia> items;
    Context mContext;
    private LayoutInflater vi;
    
    public BXHTriviaAdapter(Context context, int textViewResourceId, ArrayList<BXHtrivia> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated for every non-null item, so convertView is returned only when the
        // item at this position is null.
        View v = convertView;
        
        BXHtrivia item = items.get(position);
        if (item != null)
        {
        		  // The header is chosen by position, not by item content: the item at index 0
        		  // only needs to be non-null, and its fields are never displayed.
        		  if (position ==  0) {
	                  v =  vi.inflate(R.layout.row_itemtieudebxhtrivia, null);
	                  TextView tvBXH1 = (TextView) v.findViewById(R.id.idbxh);
	                  TextView tvBXH2 = (TextView) v.findViewById(R.id.idbxh1);
	                  TextView tvBXH3 = (TextView) v.findViewById(R.id.idbxh2);

	                  tvBXH1.setTypeface(Var.font1);
	                  tvBXH2.setTypeface(Var.font1);
	                  tvBXH3.setTypeface(Var.font1);
		            }else 
		            {
		            	// Data rows always inflate row_itembxhtrivia, even when a recycled data
		            	// row is offered.
		            	v = vi.inflate(R.layout.row_itembxhtrivia, null); 
		            	TextView tvBXH1  = (TextView) v.findViewById(R.id.tvBXH1);
		            	TextView tvBXH2  = (TextView) v.findViewById(R.id.tvBXH2);
		            	TextView tvBXH3  = (TextView) v.findViewById(R.id.tvBXH3);
		        	
		            	// Columns take getSTT, getTen and getDiem in that order, each in Var.font
		            	// and each skipped if its view is missing from the layout.
		            	if (tvBXH1 != null) {
		                    tvBXH1.setTypeface(Var.font);	
		                    tvBXH1.setText(item.getSTT()); }
		                    if (tvBXH2 != null) {
		                    tvBXH2.setTypeface(Var.font);
		                    tvBXH2.setText(item.getTen()); }
		                    if (tvBXH3 != null) {
		                    tvBXH3.setTypeface(Var.font);
		                    tvBXH3.setText(item.getDiem()); }
		            }
        }
       return v;
    }
}
