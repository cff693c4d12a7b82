/*
 * Shows betting history entries. Each row has a match header with team logos, names, result and
 * time, plus one betting detail block appended into its llBetting container. The inflater is
 * fetched once in the constructor and reused for every row.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.Var;
import com.ralrerio.object.obHistory;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<obHistory> {
    Context mContext;
    ArrayList<obHistory> items;
    private LayoutInflater vi;

    public HistoryAdapter(Context context, int textViewResourceId,
                          ArrayList<obHistory> objects) {

        super(context, textViewResourceId, objects);

        this.mContext = context;
        this.items = objects;
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @SuppressWarnings("null")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is returned unchanged only when the entry is null. For any non-null entry a
        // fresh row is inflated, so the detail block always goes into an empty container and never
        // piles up across recycles.
        View v = convertView;

        final obHistory item = items.get(position);

        if (item != null) {

            v = vi.inflate(R.layout.item_history_betting, null);


            ImageView logo1 = (ImageView) v.findViewById(R.id.imgLogoDoi1);
            ImageView logo2 = (ImageView) v.findViewById(R.id.imgLogoDoi2);
            TextView Doi1 = (TextView) v.findViewById(R.id.tvDoi1);
            TextView Doi2 = (TextView) v.findViewById(R.id.tvDoi2);
            TextView TySo = (TextView) v.findViewById(R.id.tvKetQua);
            TextView ThoiGian = (TextView) v.findViewById(R.id.tvThoiGian);
            LinearLayout llBetting = (LinearLayout) v.findViewById(R.id.llBetting);
            Var.imageLoader.displayImage(item.logoHome, logo1);
            Var.imageLoader.displayImage(item.logoAway, logo2);
            Doi1.setText(item.nameHome);
            Doi2.setText(item.nameAway);
            TySo.setText(item.matchResult);
            ThoiGian.setText(item.matchTime);




            // The detail block is inflated without a parent and then added as llBetting's only
            // child.
            View v1 =vi.inflate(R.layout.item_betting, null);
            TextView tv_rate=(TextView)v1.findViewById(R.id.tv_rate);
            TextView tv_choise=(TextView)v1.findViewById(R.id.tv_choise);
            TextView tv_gold=(TextView)v1.findViewById(R.id.tv_gold);
            TextView tv_result=(TextView)v1.findViewById(R.id.tv_result);
            TextView tv_time=(TextView)v1.findViewById(R.id.tv_time);
            // Each detail line joins a fixed label with a raw field. For example, the rate line is
            // "Kèo " + BetType + " " + RowLine + ": " + FullMatchRate, so a null field prints as
            // the text null.
            tv_time.setText("Thời gian dự đoán: "+item.DateTime);
            tv_rate.setText("Kèo "+item.BetType+" "+item.RowLine+": "+item.FullMatchRate);
            tv_choise.setText("Chọn "+item.Choice);
            tv_gold.setText("Số Gold đặt cược: "+item.Stake);
            tv_result.setText("Kết quả: "+item.BetResult);
            llBetting.addView(v1);
        }

        return v;
    }



}
