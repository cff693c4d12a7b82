/*
 * Places a bet on one match. onCreate reads the match details, an obRate and the match id from the
 * intent extras, and shows them. The user picks the home or away side, which init_choice stores in
 * Choice and Rate, then enters a stake. updateInfo sends an addBetting request. If the reply code
 * is 8, the stake is subtracted from TaiKhoan.TotalGold and the screen closes. The isload flag is
 * set on submit and cleared on every exit path, so only one request is pending at a time.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.obRate;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FunGoalGuiDuDoan extends BaseActivity implements OnClickListener, INetworkCallback{
	
	ImageButton ic_close;
	TextView  btn_datcuoc,tv_tyle,tv_tyle1,tv_tyle2,tv_type,tv_loaidat,tvsogold,tvtylean,tvkeochon, tvkeo;
	EditText  ed_gold;
	RadioGroup radioSex;
	String doi1, doi2, time, tyso, txtlogo1, txtlogo2;
	/**
	 * Choice and Rate are written by init_choice. Stake is set when the request is sent and read
	 * again in onResultData to adjust the balance.
	 */
	private String MatchId = "",Choice="",Rate="",Stake="";
	/**
	 * Stays true from a submit click until validation fails, a reply arrives or an error is
	 * reported; while true, further submit clicks are ignored.
	 */
	private boolean isload = false;
	
	obRate aRate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_betting);
		
		//get element guess
		tvtylean = (TextView) findViewById(R.id.tvtylean);
		tvkeochon = (TextView) findViewById(R.id.tvkeochon);
		tvkeo = (TextView) findViewById(R.id.tvkeo);
		
		// Each extra is optional; a missing key leaves its field null, or "" for MatchId.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			if (extras.containsKey("txtlogo1")) {
			    txtlogo1 = extras.getString("txtlogo1");
			}
			if (extras.containsKey("txtlogo2")) {
				txtlogo2 = extras.getString("txtlogo2");
			}
			if (extras.containsKey("doi1")) {
				doi1 = extras.getString("doi1");
			}
			if (extras.containsKey("doi2")) {
				doi2 = extras.getString("doi2");
			}
			if (extras.containsKey("time")) {
				time = extras.getString("time");
			}
			if (extras.containsKey("tyso")) {
				tyso = extras.getString("tyso");
			}
			if (extras.containsKey("rate")) {
				aRate = extras.getParcelable("rate");
			}
			if (extras.containsKey("id")) {
				MatchId  = extras.getString("id");
			}
		}
		
		ImageView logo1 = (ImageView) findViewById(R.id.imgLogoDoi1);
		ImageView logo2 = (ImageView) findViewById(R.id.imgLogoDoi2);
		
		TextView Doi1 = (TextView) findViewById(R.id.tvDoi1);
		TextView Doi2 = (TextView) findViewById(R.id.tvDoi2);
		TextView  TySo = (TextView) findViewById(R.id.tvKetQua);
		TextView ThoiGian = (TextView) findViewById(R.id.tvThoiGian);
		
		//find view
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_loaidat = (TextView) findViewById(R.id.tv_loaidat);
		
		tv_tyle = (TextView) findViewById(R.id.tv_tyle);
		tv_tyle1 = (TextView) findViewById(R.id.tv_tyle1);
		tv_tyle2 = (TextView) findViewById(R.id.tv_tyle2);
		
		Doi1.setText(doi1);
		Doi2.setText(doi2);
		ThoiGian.setText(time);
		TySo.setText(tyso);	
		Var.imageLoader.displayImage(txtlogo1, logo1);
		Var.imageLoader.displayImage(txtlogo2, logo2);
		
		//so du goal
		tvsogold = (TextView) findViewById(R.id.tvsogold);
		tvsogold.setText(TaiKhoan.TotalGold+"");
		
		//set rate
		tv_type.setText(aRate.type);
		tv_loaidat.setText(aRate.rowline);
		tv_tyle.setText(aRate.homerate);
		tv_tyle1.setText(aRate.odd);
		tv_tyle2.setText(aRate.awayrate);
		
		//event button rate
		tv_tyle.setOnClickListener(this);
		tv_tyle2.setOnClickListener(this);
		
		ed_gold = (EditText) findViewById(R.id.ed_gold);
		btn_datcuoc = (TextView) findViewById(R.id.btn_datcuoc);
		btn_datcuoc.setOnClickListener(this);
		
		ic_close = (ImageButton) findViewById(R.id.btn_close);
		ic_close.setOnClickListener(this);
		// The home side is selected by default.
		init_choice(0);
	}
	
	/**
	 * po 0 selects home ("h", homerate); any other value selects away ("a", awayrate). The chosen
	 * view is set to opaque grey 0xff5a5a5a and the other to translucent black 0x70000000, and the
	 * summary text comes from Utils.DisplayRateText with the side letter.
	 */
	private void init_choice(int po){
		tvkeo.setText("Kèo "+aRate.type+" "+aRate.rowline);
		if(po==0){
			String s = Utils.DisplayRateText(aRate.BetType,aRate.Rowline,aRate.odd,"h");
			tvkeochon.setText(s);
			
			Choice = "h";
			Rate = aRate.homerate;
			tv_tyle.setBackgroundColor(0xff5a5a5a);
			tv_tyle2.setBackgroundColor(0x70000000);
			tvtylean.setText(aRate.homerate);
		}else{
			String s = Utils.DisplayRateText(aRate.BetType,aRate.Rowline,aRate.odd,"a");
			tvkeochon.setText(s);
			
			Choice = "a";
			Rate = aRate.awayrate;
			tvtylean.setText(aRate.awayrate);
			
			//background button rate
			tv_tyle2.setBackgroundColor(0xff5a5a5a);
			tv_tyle.setBackgroundColor(0x70000000);
		}
	}
	
	/**
	 * An empty stake or a logged-out user clears isload right away, because no network callback
	 * will follow to clear it.
	 */
	public void updateInfo(){
		if(TaiKhoan.isdangnhap){
			if(ed_gold.getText().toString().length() == 0){
				Toast.makeText(FunGoalGuiDuDoan.this, "Vui lòng nhập số goal bạn muốn đặt cược !", Toast.LENGTH_SHORT).show();
				isload = false;
			}else{
				Stake = ed_gold.getText().toString();
				// Stake is escaped with JSONObject.quote, so typed quotes or backslashes still
				// produce valid JSON; the other values are inserted between literal quotes.
				String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"addBetting\","+
				    "\"Parameters\":{"+
				    "\"Msisdn\":\""+TaiKhoan.sdt+"\","+
				    "\"MatchId\":\""+MatchId+"\","+
				    "\"BetType\":\""+aRate.BetType+"\","+
				    "\"RowLine\":\""+aRate.Rowline+"\","+
				    "\"Choice\":\""+Choice+"\","+
				    "\"Rate\":\""+Rate+"\","+
				    "\"Odd\":\""+aRate.odd+"\","+
				    "\"Stake\":"+JSONObject.quote(Stake)+
				    "},"+
				    "\"PageNumber\":\"0\","+
				    "\"PageSize\":\"20\""+
					"}";
				ConnectNetwork con = new ConnectNetwork(FunGoalGuiDuDoan.this);
				con.setOnNetWorkCallBack(this);
				con.setTyper(Typer.BETTING);
				con.execute(frame);
			}
		}else{
			DialogThongBao.ThongBaoDangNhap(FunGoalGuiDuDoan.this);
			isload = false;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btn_datcuoc){
			if(!isload){
				isload = true;
				updateInfo();
			}
		}else if(v== ic_close){
			finish();
		}else if(v == tv_tyle){
			init_choice(0);
		}else if(v == tv_tyle2){
			init_choice(1);
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if(result != null && result.mTyper == Typer.BETTING){
			JSONObject mJson = result.mJson;
			try {
				JSONObject Data = mJson.getJSONObject("Data");
				int Code = Data.optInt("Code",0);
				String Message = Data.optString("Message","");
				Toast.makeText(FunGoalGuiDuDoan.this, Message, Toast.LENGTH_SHORT).show();
				// Code 8 is treated as an accepted bet. For example, TotalGold 5000 and Stake
				// "1200" leave 3800, and the screen closes; other codes only show the server
				// message.
				if(Code ==  8){
					TaiKhoan.TotalGold -= Long.parseLong(Stake);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Cleared for any reply, including one for another typer or one that failed to parse, so
		// the button works again.
		isload = false;
	}

	@Override
	public void onErrorData(Typer type) {
		isload = false;
	}
}
