/*
 * Fills a fan-club list from recycled row_itemfan views, showing each aFan's name in Var.font1,
 * its getTenHLV value in Var.font, and its logo loaded from getLogo through Var.imageLoader.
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
import com.ralrerio.object.Var;
import com.ralrerio.object.aFan;

import java.util.ArrayList;

public class FanAdapter extends ArrayAdapter<aFan>
{

    ArrayList<aFan> items;
    Context mContext;
    
    public FanAdapter(Context context, int textViewResourceId, ArrayList<aFan> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
            // Inflation happens only without a recycled view; each non-null item then overwrites
            // both texts and the logo.
            if (v == null)
            {
                LayoutInflater vi = LayoutInflater.from(mContext);
                v = vi.inflate(R.layout.row_itemfan, null);
            }
        
        aFan fanInfo = items.get(position);
        // A null item leaves a recycled view showing the fan it held before.
        if (fanInfo != null)
        {
        	 ImageView imglogo = (ImageView) v.findViewById(R.id.ivLogoFan);
            TextView tvTenFan = (TextView) v.findViewById(R.id.tvTenFan);
            TextView tvTenHLV = (TextView) v.findViewById(R.id.tvHuanLuyenVien);
            
            if (tvTenFan != null) {
	                tvTenFan.setTypeface(Var.font1);
	                tvTenFan.setText(fanInfo.getTenFan()); }
		            if (tvTenHLV != null) {
		                tvTenHLV.setTypeface(Var.font);
		                tvTenHLV.setText(fanInfo.getTenHLV()); }
		           			            
		            if (imglogo != null) {
		            	 
		            	// Every bind passes the current getLogo URL to the shared loader for this
		            	// row's ImageView, including binds of recycled rows.
		            	Var.imageLoader.displayImage(fanInfo.getLogo(), imglogo);
		                        }	            
        }
        
       
       
        return v;
    }
}
