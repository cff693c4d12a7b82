/*
 * A Button that sets centred gravity in each of its three constructors, so the icon and label are
 * centred whether it is built from code or from XML, with or without a style.
 */
package com.ralrerio.msport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Home's tab button: icon (drawableTop) and text centred in the button.
 */
public class CentreImageTextButton extends Button {

	public CentreImageTextButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public CentreImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public CentreImageTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
	}
}
