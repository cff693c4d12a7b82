/*
 * Tops up a user's gold. A spinner offers fixed amounts, and the selected amount is kept in Gold.
 * The update button sends a payGold request with the account's phone number and that amount. If
 * the reply code is 5, the amount is returned to the calling activity as a long extra under the
 * result code FunGoalThongTinCaNhan.PAYGOLD, and the screen closes.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;

import org.json.JSONException;
import org.json.JSONObject;

public class FunGoalNapGold extends BaseActivity implements OnClickListener, INetworkCallback{

	Spinner SpinnerGold;
	TextView btn_update;
	/**
	 * Holds the amount as text; it stays "0" until onItemSelected first runs.
	 */
	String Gold = "0";
	ImageButton ic_close;
	/**
	 * Fifteen amounts from 1000 to 15000 in steps of 1000, each a valid long for Long.parseLong in
	 * onResultData.
	 */
	private String[] array_gold = {"1000", "2000", "3000", "4000", "5000",
			"6000", "7000", "8000", "9000", "10000", "11000", "12000",
			"13000", "14000", "15000"
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_napgoal);
		SpinnerGold = (Spinner) findViewById(R.id.SpinnerGold);
		btn_update = (TextView) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
		
		ic_close = (ImageButton) findViewById(R.id.btn_close);
		ic_close.setOnClickListener(this);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FunGoalNapGold.this, R.layout.spinner_item, array_gold);
		SpinnerGold.setAdapter(adapter);
		SpinnerGold.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Reads the selected string itself rather than using the position index.
				Gold = SpinnerGold.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
 
	public void payGold(){
		Log.d("GOLD", "Gold = "+Gold);
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"payGold\","+
	    "\"Parameters\":{"+
	    "\"Msisdn\":\""+TaiKhoan.sdt+"\","+
	    "\"Gold\":\""+Gold+"\""+
	    "},"+
	    "\"PageNumber\":\"0\","+
	    "\"PageSize\":\"20\""+
		"}";
		ConnectNetwork con = new ConnectNetwork(FunGoalNapGold.this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.PAYGOLD);
		con.execute(frame);
	}
	
	@Override
	public void onClick(View v) {
		// There is no pending-request flag here, so each tap sends its own payGold request.
		if(v == btn_update){
			payGold();
		}else if(v == ic_close){
			finish();
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if(result != null && result.mTyper == Typer.PAYGOLD){
			JSONObject mJson = result.mJson;
			try {
				JSONObject Data = mJson.getJSONObject("Data");
				int Code = Data.optInt("Code",0);
				String Message = Data.optString("Message","");
				Toast.makeText(FunGoalNapGold.this, Message, Toast.LENGTH_SHORT).show();
				// Code 5 is treated as a successful top-up. For example, Gold "3000" is returned
				// as the long 3000 under "paygold"; other codes only show the server message and
				// keep the screen open.
				if(Code == 5){
					Intent intent = new Intent();
					intent.putExtra("paygold", Long.parseLong(Gold));
					// The result code is the PAYGOLD constant on FunGoalThongTinCaNhan, which the
					// caller can match against the code it receives.
					setResult(FunGoalThongTinCaNhan.PAYGOLD,intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onErrorData(Typer type) {
		
	}

}
