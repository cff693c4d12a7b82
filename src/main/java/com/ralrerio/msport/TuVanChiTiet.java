/*
 * Shows the full text of one advisory chosen in the list. onCreate reads the TuVan parcel from the
 * "atuvan" extra and shows its name as the title. It then requests getAdvisorysById with the
 * item's id. A reply tagged NOIDUNGTUVAN goes to ParserDanhSachNoiDungTuVan, which loads the
 * Data.Body HTML into the web view; an error shows a toast.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TuVan;
import com.ralrerio.object.Var;

import org.json.JSONObject;

public class TuVanChiTiet extends BaseActivity implements INetworkCallback {
	private TuVan aTuVan;
	WebView wvTuVan;
	/**
	 * Holds the last body HTML loaded and stays null until a reply has been parsed.
	 */
	String s = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitiettuvan);
		Bundle b = this.getIntent().getExtras();
		if (b != null && b.containsKey("atuvan")) {
			aTuVan = b.getParcelable("atuvan");
		}
		Button btnBack = (Button) findViewById(R.id.btnBackTuVanChiTiet);
		TextView tvTieude = (TextView) findViewById(R.id.tvTieudeTV);

		tvTieude.setTypeface(Var.font1);

		if (tvTieude != null)
			tvTieude.setText(aTuVan.getName());

		if (btnBack != null) {
			btnBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					TuVanChiTiet.this.finish();
				}
			});
		}

		wvTuVan = (WebView) findViewById(R.id.wvTuVan);
		// get du lieu
		String frame = "{\"Module\":\"mdl_Advisorys\",\"Command\":\"getAdvisorysById\",\"Parameters\":{\"Id\":\""
				+ aTuVan.getId()
				+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		// The NOIDUNGTUVAN tag is what onResultData matches before parsing the reply.
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.NOIDUNGTUVAN);
		con.execute(frame);

		ViewQuangCao();
	}

	private void ParserDanhSachNoiDungTuVan(JSONObject result) {
		if (result != null) {
			try {
				JSONObject js = result.getJSONObject("Data");
				s = js.getString("Body");

				// The body HTML is loaded as it arrives, with an empty base URL. A missing Data or
				// Body key is caught below, and the page then stays blank.
				wvTuVan.loadDataWithBaseURL("", s, "text/html", "utf-8", "");

			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null && result.mTyper == Typer.NOIDUNGTUVAN) {
			ParserDanhSachNoiDungTuVan(result.mJson);
		}
	}

	@Override
	public void onErrorData(Typer type) {
		// The toast appears for an error of any type, while onResultData filters replies by type.
		Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
	}
}
