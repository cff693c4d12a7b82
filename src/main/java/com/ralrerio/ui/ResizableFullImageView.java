/*
 * Sizes its image to fill the screen height while keeping the drawable's aspect ratio, and falls
 * back to fitting the screen width when the result would be too wide. setMetric must be called
 * before any measure pass that has a drawable, because onMeasure reads the stored screen metrics.
 */
package com.ralrerio.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ResizableFullImageView extends ImageView {
	private DisplayMetrics metrics;

	public ResizableFullImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizableFullImageView(Context context) {
		super(context);
	}

	public ResizableFullImageView(Context context, AttributeSet attrs,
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
			int height = MeasureSpec.getSize(metrics.heightPixels);
			// With a 1080x1920 screen and a 1000x500 image, this gives ceil(1920*1000/500)=3840,
			// which is wider than 1080.
			int width = (int) Math
					.ceil((float) height * d.getIntrinsicWidth()
							/ d.getIntrinsicHeight());
			if (width <= metrics.widthPixels) {
				setMeasuredDimension(width, height);
			} else {
				// In that example the width becomes 1080 and the height ceil(1080*500/1000)=540,
				// so the view is 1080x540.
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
