/*
 * Shows one server-provided HTML text in a WebView, chosen by the "theloai" extra: 0 requests
 * betInfo, and any other value requests betAward with a different title. onCreate reads the extra
 * and calls LoadGioiThieu, which sends the mdl_Betting request tagged THONGTINDUDOAN and swaps the
 * WebView for a progress bar. onResultData passes the reply to ParserThongTinDuDoan, and
 * onErrorData shows a toast; both bring the WebView back.
 */
package com.ralrerio.msport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.Var;

import org.json.JSONObject;

public class Dudoangioithieu extends BaseActivity implements View.OnClickListener,INetworkCallback {
	Button back;
	WebView tvgioithieu;
	ProgressBar progress_gioithieu;
	TextView tvchitietmenu;
	/**
	 * Stays 0 when the intent has no extras or no "theloai" key.
	 */
	int theloai = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bggioithieududoan);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("theloai")) {
				theloai = extras.getInt("theloai");
			}
		}

		tvchitietmenu = (TextView) findViewById(R.id.tvchitietmenu);
		tvchitietmenu.setTypeface(Var.font1);
		tvgioithieu = (WebView) findViewById(R.id.tvgioithieu_trivia);

		progress_gioithieu = (ProgressBar) findViewById(R.id.progress_gioithieutrivia);
		progress_gioithieu.setVisibility(View.INVISIBLE);

		back = (Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);
		tvgioithieu.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (theloai == 0) {
			tvchitietmenu.setText("Thể lệ");
			LoadGioiThieu(0);

		} else {
			tvchitietmenu.setText("Giải thưởng");
			LoadGioiThieu(1);
		}

		ViewQuangCao();
	}
	/**
	 * The parameter shadows the field, so the caller picks the command. Both commands share the
	 * THONGTINDUDOAN typer, so reply handling does not tell them apart.
	 */
	public void LoadGioiThieu(int theloai) {
		String frame;
		if (theloai == 0) {
			frame = "{\"Module\":\"mdl_Betting\","
					+ "\"Command\":\"betInfo\",\"Parameters\":{},"
					+ "\"PageNumber\":\"0\","
					+ "\"PageSize\":\"20\"}";
		} else {
			frame = "{\"Module\":\"mdl_Betting\","
					+ "\"Command\":\"betAward\",\"Parameters\":{},"
					+ "\"PageNumber\":\"0\","
					+ "\"PageSize\":\"20\"}";

		}
		ConnectNetwork con = new ConnectNetwork(Dudoangioithieu.this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.THONGTINDUDOAN);
		con.execute(frame);
		// Visibility is switched after execute, and only a callback tagged THONGTINDUDOAN switches
		// it back. A result with another typer leaves the spinner showing.
		progress_gioithieu.setVisibility(View.VISIBLE);
		tvgioithieu.setVisibility(View.INVISIBLE);

	}
	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		}
	}
	
	private void ParserThongTinDuDoan(JSONObject jsonObject) {
		// Visibility is restored before the null check, so an empty reply still hides the spinner
		// and shows a blank view.
		progress_gioithieu.setVisibility(View.INVISIBLE);
		tvgioithieu.setVisibility(View.VISIBLE);
		if (jsonObject != null) {
			try {
				// Data.Info is inserted as raw HTML inside a white font tag. A missing Data or
				// Info throws and is caught, leaving the view empty.
				JSONObject json = jsonObject.getJSONObject("Data");
				String thongtin = json.getString("Info");
				String data = "<html><head><title>Title of the document</title></head>"
						+ "<body bgcolor=\"transparent\" style=\"background-color:transparent;\">"
						+ "<font color=\"white\">"
						+ thongtin
						+ "</font>"
						+ "</body></html>";
				// Both the page body and the WebView itself are made transparent, so the layout
				// behind shows through.
				tvgioithieu.setBackgroundColor(Color.TRANSPARENT);
				tvgioithieu.loadDataWithBaseURL("", data, "text/html", "utf-8",
						"");

			} catch (Exception e) {

			}
		}
	}
	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			if (result.mTyper == obNetwork.Typer.THONGTINDUDOAN) {
				ParserThongTinDuDoan(result.mJson);
			}
		}
		
	}
	@Override
	public void onErrorData(obNetwork.Typer type) {
		if (type == obNetwork.Typer.THONGTINDUDOAN) {
			Toast.makeText(Dudoangioithieu.this, "Lỗi load dữ liệu.",
					Toast.LENGTH_SHORT).show();
			progress_gioithieu.setVisibility(View.INVISIBLE);
			tvgioithieu.setVisibility(View.VISIBLE);
		}
		
		
	}
}
