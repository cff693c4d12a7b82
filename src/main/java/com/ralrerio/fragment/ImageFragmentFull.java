package com.ralrerio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrerio.msport.R;
import com.ralrerio.object.Var;
import com.ralrerio.ui.ResizableFullImageView;

/**
 * Shows one image from url, sized by the view from the given metrics. There is no tap handling.
 * url travels in the arguments; a fragment the system recreates measures the display.
 */
public class ImageFragmentFull extends Fragment {
	private ResizableFullImageView imgview;
	private DisplayMetrics metrics;
	private String url;

	public ImageFragmentFull() {
	}

	public ImageFragmentFull(String url, DisplayMetrics metrics) {
		this.metrics = metrics;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.itemview_image_full, container,
				false);
		url = getArguments().getString("url");
		if (metrics == null)
			metrics = getResources().getDisplayMetrics();
		imgview = (ResizableFullImageView) view.findViewById(R.id.ivPush);
		imgview.setMetric(metrics);
		Var.imageLoader.displayImage(url, imgview);

		return view;
	}

}
