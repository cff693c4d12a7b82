/*
 * Sizes its image to a target height of two-thirds of the screen width while keeping the
 * drawable's aspect ratio, and switches to the full screen width when the result is too wide.
 * setMetric must run before a measure pass that has a drawable.
 */
package com.ralrerio.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ResizableHeightImageView extends ImageView {
	private DisplayMetrics metrics;

	public ResizableHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizableHeightImageView(Context context) {
		super(context);
	}

	public ResizableHeightImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMetric(DisplayMetrics data) {
		metrics = data;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();

		if (d != null) {
			// ceil not round - avoid thin vertical gaps along the left/right
			// edges
			int height = MeasureSpec.getSize(metrics.widthPixels * 2 / 3);
			int width = (int) Math
					.ceil((float) height * d.getIntrinsicWidth()
							/ d.getIntrinsicHeight());
			// A 400x300 image gets a width of ceil(720*400/300)=960, which fits, so the view is
			// 960x720.
			if (width <= metrics.widthPixels) {
				setMeasuredDimension(width, height);
			} else {
				width = MeasureSpec.getSize(metrics.widthPixels);
				height = (int) Math.ceil((float) width * d.getIntrinsicHeight()
						/ d.getIntrinsicWidth());
				setMeasuredDimension(width, height);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
