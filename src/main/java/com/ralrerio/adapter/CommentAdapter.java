/*
 * Fills a comment list from recycled row_itemcomment views, copying each obComment's getSoDT,
 * getNoiDung and getNgayDang values into three text views, the last one wrapped in parentheses.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.obComment;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter<obComment>
{

    ArrayList<obComment> items;
    Context mContext;
    
    public CommentAdapter(Context context, int textViewResourceId, ArrayList<obComment> objects)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
            // Inflation happens only without a recycled view; every non-null item then overwrites
            // all three fields, so no earlier text carries over.
            if (v == null)
            {
                LayoutInflater vi = LayoutInflater.from(mContext);
                v = vi.inflate(R.layout.row_itemcomment, null);
            }
        
        obComment comment = items.get(position);
        // A null item leaves the view as it came, so a recycled row keeps the previous comment's
        // text.
        if (comment != null)
        {
        	   
               TextView tvSDT = (TextView) v.findViewById(R.id.tvSoDTComment);
               TextView tvNoidung = (TextView) v.findViewById(R.id.tvNoiDungCommet);  
               TextView tvngaydang = (TextView) v.findViewById(R.id.tvNgayDangComment);  
        		                
           if (tvSDT != null)
        	tvSDT.setText(comment.getSoDT());   
           
           if (tvNoidung != null)
           tvNoidung.setText(comment.getNoiDung());  
           
           if (tvngaydang != null)
        	   tvngaydang.setText(" ("+ comment.getNgayDang()+") ");  
        }
        
       
       
        return v;
    }
}
