/*
 * Shows either the trivia rules or the trivia prizes as HTML in a WebView. The choice comes from
 * the "theloai" intent extra. onCreate sets the title from that value and sends one triviaInfo
 * request through ConnectNetwork, with this activity as the callback. While the request is
 * pending, the progress bar is shown and the web view is hidden. A reply tagged THONGTINTRIVIA
 * goes to ParserThongTinTrivia, which takes the Rules or Awards field, and an error shows a toast;
 * both paths restore the two views.
 */
package com.ralrerio.msport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.Var;

import org.json.JSONObject;

public class Triviagioithieu extends BaseActivity implements OnClickListener,
		INetworkCallback {
	TextView tvchitietmenu;
	Button back;
	WebView tvgioithieu;
	ProgressBar progress_gioithieu;
	/**
	 * Stays 0 when the extra is absent, so the screen then shows the rules.
	 */
	int theloai = 0;

	// 1 : gioi thieu
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bggioithieutrivia);
		Bundle b = this.getIntent().getExtras();
		if (b != null && b.containsKey("theloai")) {
			theloai = b.getInt("theloai");
		}
		tvchitietmenu = (TextView) findViewById(R.id.tvchitietmenu);
		tvchitietmenu.setTypeface(Var.font1);

		tvgioithieu = (WebView) findViewById(R.id.tvgioithieu_trivia);
		
		progress_gioithieu = (ProgressBar) findViewById(R.id.progress_gioithieutrivia);
		progress_gioithieu.setVisibility(View.INVISIBLE);

		back = (Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);
		tvgioithieu.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		if (theloai == 0) {
			tvchitietmenu.setText("Thể lệ chơi");
			LoadGioiThieu(0);
		} else {
			tvchitietmenu.setText("Giải thưởng");
			LoadGioiThieu(1);
		}
		ViewQuangCao();
	}

	/**
	 * The request frame is the same for both values. The rules-or-prizes choice is made later in
	 * ParserThongTinTrivia, from the field theloai, not from this parameter.
	 */
	public void LoadGioiThieu(int theloai) {
		String frame = "{\"Module\":\"mdl_Trivia\",\"Command\":\"triviaInfo\",\"Parameters\":{},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.THONGTINTRIVIA);
		con.execute(frame);
		// These two views stay swapped until onResultData or onErrorData swaps them back.
		progress_gioithieu.setVisibility(View.VISIBLE);
		tvgioithieu.setVisibility(View.INVISIBLE);
	}

	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	private void ParserThongTinTrivia(JSONObject result) {
		// The views are swapped back before the null check, so a null result or a parse exception
		// leaves an empty, visible web view instead of a spinning progress bar.
		progress_gioithieu.setVisibility(View.INVISIBLE);
		tvgioithieu.setVisibility(View.VISIBLE);

		if (result != null) {
			try {

				JSONObject js = result.getJSONObject("Data");
				String s = "";
				if (theloai == 0) {
					s = js.getString("Rules");
				} else {
					s = js.getString("Awards");
				}

				// The server fragment is wrapped in a page with a transparent background and white
				// text. Together with the transparent view background set next, this lets the text
				// show over the activity's own background.
				s = "<html><head><title>Title of the document</title>"
						+ "</head><body bgcolor=\"transparent\" "
						+ "style=\"background-color:transparent;\"><font color=\"white\">"
						+ s + "</font></body></html>";

				tvgioithieu.setBackgroundColor(Color.TRANSPARENT);

				// Any JSON error, such as a missing Data, Rules or Awards key, is caught and
				// ignored, and the page stays blank.
				tvgioithieu.loadDataWithBaseURL("", s, "text/html", "utf-8", "");

			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		// Only replies tagged THONGTINTRIVIA are parsed; any other reply is dropped.
		if (result != null && result.mTyper == Typer.THONGTINTRIVIA) {
			ParserThongTinTrivia(result.mJson);
		}
	}

	@Override
	public void onErrorData(Typer type) {
		if (type == Typer.THONGTINTRIVIA) {
			Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT)
					.show();
			progress_gioithieu.setVisibility(View.INVISIBLE);
			tvgioithieu.setVisibility(View.VISIBLE);
		}
	}

}
