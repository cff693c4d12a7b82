/*
 * Shows the signed-in account's prediction history and profile as two switchable panels on one
 * screen. onCreate binds the views, shows the history panel, then sends a listBetting request and
 * a memberInfo request through ConnectNetwork, each tagged with its own Typer. onResultData uses
 * that tag to send the history reply to parserHistory, or to copy the profile reply into fields
 * and show them with init_Info. Those profile fields are shared state: onClick passes them to
 * FunGoalUpdateInfo, and onActivityResult either fetches the profile again or adds a paid amount
 * to Gold.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrerio.adapter.HistoryAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.obHistory;
import com.ralrerio.ui.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own network callback and click listener, so every reply and every button
 * press comes back here; replies are told apart by their Typer and clicks by which view was
 * pressed.
 */
public class FunGoalThongTinCaNhan extends BaseActivity implements INetworkCallback,OnClickListener{
	
	/**
	 * The tab headers: btn_lichsududoan selects the history list and btn_thongtincanhan selects
	 * the profile panel.
	 */
	TextView btn_lichsududoan,btn_thongtincanhan;
	ListView lvLichSuDuDoan;
	LinearLayout llThongTinCaNhan;
	RoundedImageView ivAvatar;
	/**
	 * tv_sdt and tv_sdtinfo both show TaiKhoan.sdt; tv_sdtinfo adds a bold label.
	 */
	TextView tv_hoten,tv_sdtinfo,tv_sdt,tv_level,tv_gold,tv_ngaysinh,tv_gioitinh,tv_email;
	
	/**
	 * These defaults stay until a memberInfo response is parsed. init_Info is only called after
	 * that, so until then the text views keep their layout text.
	 */
	private int Level=0;
	/**
	 * Gender is the raw value sent to the update screen; txtGender is the displayed text, where 0
	 * gives "Nam" and any other value gives "Nữ".
	 */
	private int Gender=0;
	/**
	 * Gold is replaced by each memberInfo reply, but a PAYGOLD result raises it locally without
	 * asking the server again.
	 */
	private long Gold=0;
	private String FullName="";
	private String Email="";
	private String Bod="";
	private String txtGender="Nam";
	
	TextView btn_capnhattt,btn_napgold;
	Button back;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two child screens apart
	 * only by these values, so they must stay different.
	 */
	public static int UPDATE_INFO = 1;//Biến cờ hiệu để kiểm tra Nếu update info thì reload
	public static int PAYGOLD = 2;//Biến cờ hiệu để kiểm tra Nếu nạp gold thì cập nhật lại
	
	/**
	 * Rebuilt from scratch on every listBetting reply.
	 */
	ArrayList<obHistory> arrHistory;
	HistoryAdapter adapter;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.layout_fungoal_thongtincanhan);
       
       tv_sdt = (TextView)findViewById(R.id.tv_sdt);
       tv_level = (TextView)findViewById(R.id.tv_level);
       tv_gold = (TextView)findViewById(R.id.tv_gold);
       tv_hoten = (TextView)findViewById(R.id.tv_hoten);
       tv_sdtinfo = (TextView)findViewById(R.id.tv_sdtinfo);
       tv_ngaysinh = (TextView)findViewById(R.id.tv_ngaysinh);
       tv_gioitinh = (TextView)findViewById(R.id.tv_gioitinh);
       tv_email = (TextView)findViewById(R.id.tv_email);
       
       
       btn_capnhattt = (TextView)findViewById(R.id.btn_capnhattt);
       btn_capnhattt.setOnClickListener(this);
       
       back = (Button)findViewById(R.id.btnBackchitietmenu);
       back.setOnClickListener(this);
       
       llThongTinCaNhan = (LinearLayout)findViewById(R.id.llThongTinCaNhan);
       lvLichSuDuDoan = (ListView)findViewById(R.id.lvLichSuDuDoan);
       
       btn_thongtincanhan = (TextView)findViewById(R.id.btn_thongtincanhan);
       btn_thongtincanhan.setOnClickListener(this);
       btn_lichsududoan = (TextView)findViewById(R.id.btn_lichsududoan);
       btn_lichsududoan.setOnClickListener(this);
    
       btn_napgold = (TextView)findViewById(R.id.btn_napgold);
       btn_napgold.setOnClickListener(this);
       
       // The tab is set before any reply arrives, so the history list is visible while it is still
       // empty.
       init_Tab(0);//Hiển thị tab Lịch sử dự đoán
       // The two requests change separate state, so the screen works whichever reply arrives
       // first.
       initLichSu();
       initThongTin();
	}
	
	/**
	 * A po of 0 shows the history list; any other value shows the profile panel. The active header
	 * gets roundbtn_act and black text, and the other header gets roundbtn_no_act and white text.
	 */
	private void init_Tab(int po){
		if(po==0){//Hiển thị Lịch sử dự đoán
			lvLichSuDuDoan.setVisibility(View.VISIBLE);
			llThongTinCaNhan.setVisibility(View.GONE);
			
			btn_lichsududoan.setBackgroundResource(R.drawable.roundbtn_act);
			btn_thongtincanhan.setBackgroundResource(R.drawable.roundbtn_no_act);
			
			btn_lichsududoan.setTextColor(Color.BLACK);
			btn_thongtincanhan.setTextColor(Color.WHITE);
		}else{//Hiển thị Thông tin cá nhân
			lvLichSuDuDoan.setVisibility(View.GONE);
			llThongTinCaNhan.setVisibility(View.VISIBLE);
			
			btn_lichsududoan.setBackgroundResource(R.drawable.roundbtn_no_act);
			btn_thongtincanhan.setBackgroundResource(R.drawable.roundbtn_act);
			
			btn_thongtincanhan.setTextColor(Color.BLACK);
			btn_lichsududoan.setTextColor(Color.WHITE);
		}
	}
	
	
	/**
	 * Reads only the fields set by onResultData. Only the label inside each Html.fromHtml string
	 * is bold, and the value follows in regular weight.
	 */
	private void init_Info(){
		tv_sdt.setText(TaiKhoan.sdt);
		tv_level.setText("Level: "+Level);
		tv_gold.setText("Gold: "+Gold);
		tv_hoten.setText(Html.fromHtml("<b>" +"Họ tên: "+"</b>"+FullName));
		tv_sdtinfo.setText(Html.fromHtml("<b>" +"Số điện thoại: "+"</b>"+TaiKhoan.sdt));
		tv_ngaysinh.setText(Html.fromHtml("<b>" +"Ngày sinh: "+"</b>"+Bod));
		tv_gioitinh.setText(Html.fromHtml("<b>" +"Giới tính: "+"</b>"+txtGender));
		tv_email.setText(Html.fromHtml("<b>" +"Email: "+"</b>"+Email));
	}
	
	public void initLichSu() {
		// Asks for page 1 with page size 20 for the number in TaiKhoan.sdt; no other page is ever
		// requested.
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"listBetting\",\"Parameters\":{\"Msisdn\":\""+TaiKhoan.sdt+"\"},\"PageNumber\":\"1\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		// This tag is how onResultData recognises the reply as history rather than profile.
		con.setTyper(Typer.FUNGOALLS);
		con.execute(frame);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The profile is fetched again whatever resultCode is returned, so it also reloads when
		// the update screen was closed without saving.
		if(requestCode == UPDATE_INFO){//Nếu update info thì reload
			initThongTin();
		}else if(requestCode == PAYGOLD){//Nếu nạp gold thì update lại
			// A missing Intent or a missing extra adds 0. For example, Gold 100 plus a paygold of
			// 50 shows "Gold: 150".
			long paygold = data != null ? data.getLongExtra("paygold", 0) : 0;
			this.Gold = this.Gold+paygold;
			tv_gold.setText("Gold: "+Gold);
		}
	}

	public void initThongTin() {
		// The memberInfo reply is read as a single Data object, not as an array like the history
		// reply.
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"memberInfo\",\"Parameters\":{\"Msisdn\":\""+TaiKhoan.sdt+"\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.FUNGOALINFOACC);
		con.execute(frame);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * If there is no "Data" array, a JSONException is caught before the adapter is replaced, so
	 * the rows already on screen stay. Missing row fields become empty strings.
	 */
	private void parserHistory(JSONObject json) {
		try {
			arrHistory = new ArrayList<obHistory>();
			JSONArray data = json.getJSONArray("Data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject aData = data.getJSONObject(i);
				String nameHome = aData.optString("HomeTeam","");
				String logoHome = aData.optString("LogoHome","");
				String nameAway = aData.optString("AwayTeam","");
				String logoAway = aData.optString("LogoAway","");
				String matchResult = aData.optString("MatchResult","");
				// Time and date are joined by a space; when both are missing the result is a
				// single space.
				String matchTime = aData.optString("MatchTime","")+" "+aData.optString("MatchDate","");
				String BetType = aData.optString("BetType","");
				String FullMatchRate = aData.optString("FullMatchRate","");
				String Choice = aData.optString("Choice","");
				String Stake = aData.optString("Stake","");
				String DateTime = aData.optString("DateTime","");
				String BetResult = aData.optString("BetResult","");
				
				String RowLine= "";
				// A RowLine of 2 gives "Cả trận" and 1 gives "Hiệp 1"; any other or missing value
				// leaves the text empty.
				if(aData.optInt("RowLine",0) == 2){
					RowLine= "Cả trận";
				}else if(aData.optInt("RowLine",0) == 1){
					RowLine= "Hiệp 1";
				}
				
				arrHistory.add(new obHistory(nameHome, logoHome, nameAway, logoAway, matchResult, matchTime, BetType, FullMatchRate, Choice, Stake, DateTime, BetResult, RowLine));
			}
			
			// A new adapter is built for each reply, so earlier rows never mix with the new ones.
			adapter = new HistoryAdapter(this, R.layout.item_history_betting, arrHistory);
			lvLichSuDuDoan.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResultData(obNetwork result) {
		if (result != null){
			if (result.mTyper == Typer.FUNGOALINFOACC) {
				JSONObject mJson = result.mJson;
				try {
					// If Data is missing, this throws before any field is assigned, so the old
					// values and views stay unchanged.
					JSONObject Data = mJson.getJSONObject("Data");

					// Any key missing from Data falls back to 0 or "". A partial reply therefore
					// blanks the other fields instead of keeping their old values.
					Level = Data.optInt("Level",0);
					Gold = Data.optLong("Gold",0);
					Gender = Data.optInt("Gender",0);
					FullName = Data.optString("FullName","");
					Email = Data.optString("Email","");
					Bod = Data.optString("Bod","");
					
					if(Gender==0){
						txtGender="Nam";
					}else{
						txtGender="Nữ";
					}
					
					// This is the only call site, so the profile views change only after a reply
					// has been parsed.
					init_Info();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (result.mTyper == Typer.FUNGOALLS) {
					parserHistory(result.mJson);
			}
		}
	}

	@Override
	public void onErrorData(Typer type) {
		
	}

	@Override
	public void onClick(View v) {
		if(v == btn_capnhattt){//Mở dialog Cập nhật thông tin
			Intent i = new Intent(this,FunGoalUpdateInfo.class);
			// The extra keys and types (Gender as an int) must match what
			// FunGoalUpdateInfo.onCreate reads.
			i.putExtra("name", FullName);
			i.putExtra("gioitinh", Gender);
			i.putExtra("email", Email);
			i.putExtra("ngaysinh", Bod);
			startActivityForResult(i, UPDATE_INFO);
		}else if(v == back){
			finish();
		}else if(v == btn_lichsududoan){
			init_Tab(0);
		}else if(v == btn_thongtincanhan){
			init_Tab(1);
		}else if(v == btn_napgold){//Mở dialog để nạp tiền
			Intent i = new Intent(this,FunGoalNapGold.class);
			// onActivityResult reads the long extra "paygold" from whatever this screen returns.
			startActivityForResult(i, PAYGOLD);
		}
	}
}
