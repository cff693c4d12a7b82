/*
 * Shows one image in a box as wide as the display, loaded through Var.imageLoader, and opens the
 * full viewer when tapped.
 */
package com.ralrerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrerio.msport.ImageChiTietViewFull;
import com.ralrerio.msport.R;
import com.ralrerio.object.Image;
import com.ralrerio.object.Var;
import com.ralrerio.ui.ResizableHeightImageView;

import java.util.ArrayList;

/**
 * Shows one image from url. A tap opens the full viewer with the whole list at index po. url, po
 * and the list travel in the arguments; a fragment the system recreates measures the display.
 */
public class ImageFragment extends Fragment {
	private ResizableHeightImageView imgview;
	private DisplayMetrics metrics;
	private ArrayList<Image> images;
	private int po;
	private String url;

	public ImageFragment() {
	}

	public ImageFragment(String url, DisplayMetrics metrics, int po,
			ArrayList<Image> images) {
		// metrics is kept only in the field and not in the arguments.
		this.metrics = metrics;
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("po", po);
		args.putParcelableArrayList("images", images);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.itemview_image, container, false);
		// The arguments are read here rather than kept from the constructor, so a recreated
		// fragment gets them too.
		url = getArguments().getString("url");
		po = getArguments().getInt("po");
		images = getArguments().getParcelableArrayList("images");
		if (metrics == null)
			metrics = getResources().getDisplayMetrics();
		// The height is two thirds of the width. Example: 1080 px wide gives 720 px high.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				metrics.widthPixels, (metrics.widthPixels * 2) / 3);
		params.setMargins(0, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imgview = (ResizableHeightImageView) view.findViewById(R.id.ivPush);
		imgview.setLayoutParams(params);
		// The view gets the same metrics that sized its box.
		imgview.setMetric(metrics);
		Var.imageLoader.displayImage(url, imgview);
		imgview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ImageChiTietViewFull.class);
				if (intent != null) {
					intent.putParcelableArrayListExtra("listImg", images);
					// po is passed unchanged as the starting position in the viewer.
					intent.putExtra("position", po);
					getActivity().startActivity(intent);
				}
			}
		});

		return view;
	}

}
