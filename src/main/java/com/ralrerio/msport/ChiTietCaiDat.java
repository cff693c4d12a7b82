/*
 * Settings screen that registers this activity as click listener for the back button and two
 * toggle buttons; onClick acts on the back button alone, finishing the activity, and the shared ad
 * banner is started last.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

public class ChiTietCaiDat extends BaseActivity implements View.OnClickListener {

	Button btnBack;
	ToggleButton btnrung;
	ToggleButton btnamthanh;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitietcaidat);
		btnBack = (Button) findViewById(R.id.btnBackcaidat);
		btnBack.setOnClickListener(this);

		btnrung = (ToggleButton) findViewById(R.id.ToggleButton01);
		btnrung.setOnClickListener(this);

		btnamthanh = (ToggleButton) findViewById(R.id.ToggleButton02);
		btnamthanh.setOnClickListener(this);

		// Must follow setContentView, as it finds the banner views in this layout.
		ViewQuangCao();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBackcaidat:
			finish();
			break;
		}

	}
}
