/*
 * Shows a list of error entries, each a text plus an image resource taken from aError, recycling
 * row views and inflating item_error only when none is offered.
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
import com.ralrerio.object.aError;

import java.util.ArrayList;

public class ErrorAdapter extends ArrayAdapter<aError>
{

    ArrayList<aError> items;
    Context mContext;
    /**
     * Obtained once from the system service in the constructor and reused for each inflation.
     */
    private LayoutInflater vi;
    
    public ErrorAdapter(Context context, int textViewResourceId, ArrayList<aError> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
           if (v == null)
            {
                v = vi.inflate(R.layout.item_error, null);
            }
        
        aError item = items.get(position);
        // A null item returns the view untouched, possibly still showing an earlier entry.
        if (item != null)
        {
        	TextView txt = (TextView) v.findViewById(R.id.tv_error);
            ImageView img = (ImageView) v.findViewById(R.id.iv_error);  

           if(txt!=null)
        	   txt.setText(item.gettxt());
           
           if(img!=null)
        	   img.setBackgroundResource(item.getImg());
        }
       return v;
    }
}
