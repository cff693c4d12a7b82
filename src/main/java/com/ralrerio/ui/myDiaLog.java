/*
 * Dialog that uses the DialogSlideAnim style, sits at the bottom of the window, and sets the
 * fullscreen window flag so the status bar stays hidden while it shows.
 */
package com.ralrerio.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralrerio.msport.R;

public class myDiaLog extends Dialog {

	public myDiaLog(Context context) {
		super(context, R.style.DialogSlideAnim);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
