/*
 * Shows one match and its betting rates. onCreate reads the match id from the Intent, and
 * initChiTiet posts a request for it through ConnectNetwork, tagged with the FUNGOALCHITIET typer.
 * The reply comes back through onResultData, which hands the JSON to parser_ChiTiet. That method
 * fills the header views, stores the team, logo, time and score fields, and builds the rate list.
 * Tapping a rate opens the prediction screen and passes on that rate and the stored header fields.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrerio.adapter.RateAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.obRate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunGoalChiTiet extends BaseActivity implements INetworkCallback, OnClickListener {

	/**
	 * Stays empty when the Intent has no "id" extra, and the request then goes out with an empty
	 * Id.
	 */
	private String id = "";

	Button back;

	/**
	 * Filled by parser_ChiTiet and forwarded as extras when a rate is tapped.
	 */
	String doi1, doi2, time, tyso, txtlogo1, txtlogo2;

	ListView lvtyle;

	ArrayList<obRate> arrRate;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fungoal_chitiet);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("id")) {
				id = extras.getString("id");
			}
		}
		back = (Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);

		arrRate = new ArrayList<obRate>();

		lvtyle = (ListView) findViewById(R.id.lvtyle);
		lvtyle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int po,
					long rowId) {
				// Positions match arrRate indices because the adapter is built on that list. Rows
				// exist only after parsing has set the header fields, so the extras are filled by
				// the time a row can be tapped.
				obRate aRate = arrRate.get(po);
				Intent i = new Intent(FunGoalChiTiet.this,
						FunGoalGuiDuDoan.class);
				i.putExtra("rate", aRate);
				i.putExtra("txtlogo1", txtlogo1);
				i.putExtra("txtlogo2", txtlogo2);
				i.putExtra("doi1", doi1);
				i.putExtra("doi2", doi2);
				i.putExtra("time", time);
				i.putExtra("tyso", tyso);
				i.putExtra("id", id);
				startActivity(i);
			}
		});

		initChiTiet();

	}

	public void initChiTiet() {

		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getMatchesByIdVer2\",\"Parameters\":{\"Id\":\""
				+ id + "\",\"Msisdn\":\"" + TaiKhoan.sdt + "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.FUNGOALCHITIET);
		con.execute(frame);

	}

	/**
	 * Reads "Data" with getJSONObject, so a reply without it throws, and onResultData only logs
	 * the exception.
	 */
	private void parser_ChiTiet(JSONObject json) throws JSONException {
		JSONObject jobj = json.getJSONObject("Data");
		// Entries follow the key order, so s[0] is Home, s[1] LogoHome, s[2] Away, s[3] LogoAway,
		// s[5] DateTime and s[6] Result; missing keys give empty strings.
		String[] s = new String[] {
				jobj.optString("Home", ""),
				jobj.optString("LogoHome", ""),
				jobj.optString("Away", ""),
				jobj.optString("LogoAway", ""),
				jobj.optString("StatusText", ""),
				jobj.optString("DateTime", ""),
				jobj.optString("Result", ""),
				jobj.optString("FitnessInfo", ""),
				jobj.optString("ProbableInfo", ""),
				jobj.optString("BetInfo", ""),
				jobj.optString("Status", ""),
				jobj.optString("ShortHome", ""),
				jobj.optString("ShortAway", ""),
		};

		ImageView logo1 = (ImageView) findViewById(R.id.imgLogoDoi1);
		ImageView logo2 = (ImageView) findViewById(R.id.imgLogoDoi2);
		TextView Doi1 = (TextView) findViewById(R.id.tvDoi1);
		TextView Doi2 = (TextView) findViewById(R.id.tvDoi2);
		TextView TySo = (TextView) findViewById(R.id.tvKetQua);
		TextView ThoiGian = (TextView) findViewById(R.id.tvThoiGian);
		doi1 = s[0];
		doi2 = s[2];
		time = s[5];
		tyso = s[6];
		txtlogo1 = s[1];
		txtlogo2 = s[3];
		Doi1.setText(doi1);
		Doi2.setText(doi2);
		ThoiGian.setText(time);
		TySo.setText(tyso);
		Var.imageLoader.displayImage(txtlogo1, logo1);
		Var.imageLoader.displayImage(txtlogo2, logo2);

		// Overwrites the shared gold balance, falling back to 0 when the key is absent.
		TaiKhoan.TotalGold = jobj.optLong("TotalGold", 0);

		
		// A JSON null value prints as "null", so this skips absent, empty and null rates alike. In
		// those cases no adapter is set and the list stays empty.
		if (jobj.has("Rates")
				&& jobj.get("Rates").toString().length() > 0
				&& !jobj.get("Rates").toString().equalsIgnoreCase("null")) {
			JSONArray Rates = jobj.getJSONArray("Rates");
			for (int i = 0; i < Rates.length(); i++) {
				JSONObject aRate = Rates.getJSONObject(i);
				int BetType = aRate.optInt("BetType", 0);
				int Rowline = aRate.optInt("Rowline", 0);
				String Odd = aRate.optString("Odd", "");
				String HomeRate = aRate.optString("HomeRate", "");
				String AwayRate = aRate.optString("AwayRate", "");
				String type = "";
				String rowline = "";
				// Codes other than 1 and 2 leave the type or rowline label empty, but the raw
				// codes are still stored in the obRate.
				if (BetType == 1) {
					type = "Châu Á";
				} else if (BetType == 2) {
					type = "Tài Xỉu";
				}
				if (Rowline == 1) {
					rowline = "Hiệp 1";
				} else if (Rowline == 2) {
					rowline = "Cả trận";
				}

				arrRate.add(new obRate(type, rowline, Odd, HomeRate, AwayRate,
						Rowline, BetType));
			}
			RateAdapter adapter = new RateAdapter(FunGoalChiTiet.this,
					R.layout.item_tyle, arrRate);
			lvtyle.setAdapter(adapter);
		}

	}

	@Override
	public void onResultData(obNetwork result) {
		// Results carrying any other typer are ignored.
		if (result != null && result.mTyper == obNetwork.Typer.FUNGOALCHITIET) {
			JSONObject json = result.mJson;
			try {
				parser_ChiTiet(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onErrorData(obNetwork.Typer type) {

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
}
