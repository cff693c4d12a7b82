/*
 * Builds the rows of a ranking table list whose items come in three kinds, chosen by each item's
 * isSection value. A value of 0 gives a column-header row, 2 gives a ranking row for one team, and
 * any other value gives a section title. On every call getView inflates a new layout for the
 * chosen kind and fills its text views with the item's getters and the shared fonts from Var.
 * Ranking rows also alternate their background colour by list position and load an image through
 * Var.imageLoader.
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
import com.ralrerio.object.Var;
import com.ralrerio.object.aBangXepHang;
import com.ralrerio.object.aTenBXH;

import java.util.ArrayList;

public class BXH1Adapter extends ArrayAdapter<Interface>
{

    /**
     * Same list object handed to the superclass; getView reads rows from this reference by
     * position rather than through getItem.
     */
    ArrayList<Interface> items;
    Context mContext;
    /**
     * Fetched once in the constructor and reused for every row inflation.
     */
    private LayoutInflater vi;
    
    public BXH1Adapter(Context context, int textViewResourceId, ArrayList<Interface> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // For a non-null item convertView is never reused, because each branch below inflates a
        // new view for its own layout; for a null item the view passed in, possibly null, is
        // returned unchanged.
        View v = convertView;
        
        Interface item = items.get(position);
        if (item != null)
        {
        		  if (item.isSection() ==  0) {
	                  v =  vi.inflate(R.layout.row_itemtieudebxh, null);
	                  TextView tvBXH1 = (TextView) v.findViewById(R.id.idbxh);
	                  TextView tvBXH2 = (TextView) v.findViewById(R.id.idbxh1);
	                  TextView tvBXH3 = (TextView) v.findViewById(R.id.idbxh2);
	                  TextView tvBXH7 = (TextView) v.findViewById(R.id.idbxh6);
	                  TextView tvBXH8 = (TextView) v.findViewById(R.id.idbxh7);

	                  // Header labels use Var.font1, while ranking rows use Var.font.
	                  tvBXH1.setTypeface(Var.font1);
	                  tvBXH2.setTypeface(Var.font1);
	                  tvBXH3.setTypeface(Var.font1);
	                  tvBXH7.setTypeface(Var.font1);
	                  tvBXH8.setTypeface(Var.font1);
		            }else if (item.isSection() ==  2)
		            {
		            	// Items flagged 2 must be aBangXepHang instances, or this cast throws
		            	// ClassCastException.
		            	aBangXepHang rankingItem = (aBangXepHang) item;

		            	v = vi.inflate(R.layout.row_itemabxh, null); 
		            	LinearLayout ll=(LinearLayout) v.findViewById(R.id.llbxh);
		            	// alternate row background colours
		            	if(position%2==0)
		            	{
		            		// For example position 4 gets white and position 5 gets 0xfff1f1f1;
		            		// parity counts header and title rows too, since position indexes the
		            		// whole mixed list.
		            		ll.setBackgroundColor(Color.WHITE);
		            	}else
		            	{
		            		ll.setBackgroundColor(0xfff1f1f1);
		            	}
		            	TextView tvBXH1  = (TextView) v.findViewById(R.id.tvBXH1);
		            	TextView tvBXH2  = (TextView) v.findViewById(R.id.tvBXH2);
		            	TextView tvBXH3  = (TextView) v.findViewById(R.id.tvBXH3);
		            	TextView tvBXH7  = (TextView) v.findViewById(R.id.tvBXH7);
		            	TextView tvBXH8  = (TextView) v.findViewById(R.id.tvBXH8);
		            	ImageView iv_CauThu = (ImageView)v.findViewById(R.id.iv_CauThuBXH);
		            	
		        	
		            	if (iv_CauThu != null) {

		            		// The URL from getImg is handed to the shared loader, which fills
		            		// iv_CauThu.
		            		Var.imageLoader.displayImage(rankingItem.getImg(), iv_CauThu);
		                        }
		            	
		            	// Each column is written only if the layout holds its view; the five
		            	// columns take getSoTT, getTenDoi, getSoTran, getHeSo and getDiem in that
		            	// order, each in Var.font.
		            	if (tvBXH1 != null) {
		                    tvBXH1.setTypeface(Var.font);	
		                    tvBXH1.setText(rankingItem.getSoTT()); }
		                    if (tvBXH2 != null) {
		                    tvBXH2.setTypeface(Var.font);
		                    tvBXH2.setText(rankingItem.getTenDoi()); }
		                    if (tvBXH3 != null) {
		                    tvBXH3.setTypeface(Var.font);
		                    tvBXH3.setText(rankingItem.getSoTran()); }
		                    if (tvBXH7 != null) {
		                    tvBXH7.setTypeface(Var.font);
		                    tvBXH7.setText(rankingItem.getHeSo()); }
		                    if (tvBXH8 != null) {
			                    tvBXH8.setTypeface(Var.font);
			                    tvBXH8.setText(rankingItem.getDiem()); }
		            }
		            else
		            {
		            	// Any isSection value other than 0 or 2 lands here, so such items must be
		            	// aTenBXH instances or the cast throws ClassCastException.
		            	aTenBXH sectionTitle = (aTenBXH) item;
		            	v = vi.inflate(R.layout.row_itemtenbxh, null);
		            	TextView Ten = (TextView) v.findViewById(R.id.tvTenBXH);
		                if (Ten != null) {
		                    // The title uses the header font Var.font1 and shows getName.
		                    Ten.setTypeface(Var.font1);
		                    Ten.setText(sectionTitle.getName()); }
		            }
        }
       return v;
    }
}
