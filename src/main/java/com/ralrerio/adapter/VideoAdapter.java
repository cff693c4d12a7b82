/*
 * Lists Video items in one of two row layouts, chosen by the theloai value given at construction,
 * and fills each row's title, date and a thumbnail loaded through Var.imageLoader.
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
import com.ralrerio.object.Video;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<Video>{

	Context mContext;
	ArrayList<Video> items;
	private int theloai; // 0 trang home; 1 Trang video
	public VideoAdapter(Context context, int textViewResourceId,
			ArrayList<Video> objects,int theloai) {
		super(context, textViewResourceId, objects);
		mContext = context;
		items = objects;
		this.theloai=theloai;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			// The layout is chosen only when inflating: 0 picks row_itemvideohome, and any other
			// value picks row_itemvideo. Reuse still works because theloai is set only in the
			// constructor, so every recycled row has the same layout.
			if(theloai==0){
				v = vi.inflate(R.layout.row_itemvideohome, null);
			}else{
				v = vi.inflate(R.layout.row_itemvideo, null);
			}
		}

		Video aVideo = items.get(position);
		if (aVideo != null) {
			ImageView imgTinTuc = (ImageView) v.findViewById(R.id.ImgViewVideo);
			TextView tvTieuDe = (TextView) v.findViewById(R.id.tvTieudeVideo);
			TextView tvNgayNhap = (TextView) v.findViewById(R.id.tvNgayNhapVideo);
			if (tvTieuDe != null) {
				tvTieuDe.setTypeface(Var.font1);
				tvTieuDe.setText(aVideo.getName());
			}
			if (tvNgayNhap != null) {
				tvNgayNhap.setTypeface(Var.font);
				tvNgayNhap.setText(aVideo.getNgayNhap());
			}
			if(imgTinTuc!=null)
			{
				// FIT_XY stretches the image to fill the view without keeping its aspect ratio.
				imgTinTuc.setScaleType(ImageView.ScaleType.FIT_XY);
				Var.imageLoader.displayImage(aVideo.getImg(), imgTinTuc);
			}
		}
		return v;
	}

}
