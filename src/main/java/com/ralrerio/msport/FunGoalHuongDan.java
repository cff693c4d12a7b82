/*
 * Loads the betting guide from the server and shows it in a WebView. onCreate sends a betInfo
 * request. When the reply arrives, its Instruction and Guide texts are wrapped in coloured HTML
 * under two headings and loaded into the view.
 */
package com.ralrerio.msport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;

import org.json.JSONException;
import org.json.JSONObject;

public class FunGoalHuongDan extends BaseActivity implements OnClickListener, INetworkCallback{
	Button back;
	WebView wvhuongdan;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_huongdan_fungoal);
		back = (Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);
		wvhuongdan = (WebView) findViewById(R.id.wvhuongdan); 
		// With a transparent background, the layout shows through behind the white and yellow HTML
		// text.
		wvhuongdan.setBackgroundColor(Color.TRANSPARENT);
		ViewQuangCao();
		initHuongDan();
	}
	
	public void initHuongDan(){
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"betInfo\","+
	    "\"Parameters\":{},"+
	    "\"PageNumber\":\"0\","+
	    "\"PageSize\":\"20\""+
		"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		// The FUNGOALINFO tag lets onResultData pick out this reply.
		con.setTyper(Typer.FUNGOALINFO);
		con.execute(frame);
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			this.finish();
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if(result != null && result.mTyper == Typer.FUNGOALINFO){
			JSONObject mJson = result.mJson;
			try {
				JSONObject Data =mJson.getJSONObject("Data");
				String Guide = Data.optString("Guide","");
				String Instruction = Data.optString("Instruction","");
				// A missing Instruction or Guide leaves its heading with empty text; the received
				// values go into the markup as they are, so any tags in them are rendered.
				String huongdan = "<b><font color=\"#FFC501\">Giới thiệu</font></b> <br />"
						+ "<font color=\"#FFFFFF\">"+Instruction+"</font>"
						+ "<br /> <br /> <br /> "
						+ "<b><font color=\"#FFC501\">Hướng dẫn chơi</font></b> <br />"
						+ "<font color=\"#FFFFFF\">"+Guide+"</font>";
				// Passing "utf-8" as the encoding keeps the Vietnamese headings and server text
				// intact.
				wvhuongdan.loadDataWithBaseURL(null, huongdan,"text/html","utf-8", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onErrorData(Typer type) {
		
	}

}
