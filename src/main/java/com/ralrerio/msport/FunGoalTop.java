/*
 * Displays a weekly and a monthly member ranking, each in its own ExpandableListView, with only
 * one shown at a time. onCreate shows the weekly list, then sends two topMember requests that
 * differ only in Type "1" or "2" and in their Typer tag. onResultData matches each reply to its
 * list by tag and hands both to parser_Top. parser_Top turns the Data array into group titles with
 * member rows and sets a new adapter, so each reply replaces its whole table.
 */
package com.ralrerio.msport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralrerio.adapter.FunGoalTopNumberAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.obTopBetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ranking screen with a weekly and a monthly expandable table. btn_toptuan (id btn_lichsududoan)
 * selects the weekly table and btn_topthang (id btn_thongtincanhan) the monthly one.
 */
public class FunGoalTop extends BaseActivity implements INetworkCallback,OnClickListener{
	
	/**
	 * Each reply fills only its own list; the other list is never touched.
	 */
	ExpandableListView lvTopTuan,lvTopThang;
	TextView btn_toptuan,btn_topthang;
	
	Button back;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.layout_top_fungoal);
       
       back = (Button)findViewById(R.id.btnBackchitietmenu);
       back.setOnClickListener(this);
       
       lvTopThang = (ExpandableListView)findViewById(R.id.lvTopThang);
       lvTopTuan = (ExpandableListView)findViewById(R.id.lvTopTuan);
       
       btn_topthang = (TextView)findViewById(R.id.btn_thongtincanhan);
       btn_topthang.setOnClickListener(this);
       btn_toptuan = (TextView)findViewById(R.id.btn_lichsududoan);
       btn_toptuan.setOnClickListener(this);
       
       // The weekly table is shown before either reply arrives, so it starts out empty.
       init_Tab(0);//Hiển thị bảng top tuần
       
       initTopTuan();// Hiển thị bảng top tuần
       initTopThang();// Hiển thị bảng top tháng
	}
	
	public void initTopTuan() {
		// Type "1" is the weekly ranking; page 1, page size 20.
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"topMember\",\"Parameters\":{\"Type\":\"1\"},\"PageNumber\":\"1\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.FUNGOALTOPTUAN);
		con.execute(frame);
	}
	
	public void initTopThang() {
		// Type "2" is the monthly ranking; it is otherwise the same request as the weekly one.
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"topMember\",\"Parameters\":{\"Type\":\"2\"},\"PageNumber\":\"1\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.FUNGOALTOPTHANG);
		con.execute(frame);
	}
	
	
	/**
	 * A po of 0 shows the weekly list and any other value shows the monthly list, with the same
	 * header styling as on the personal-info screen.
	 */
	private void init_Tab(int po){
		if(po==0){// Hiển thị bảng top tuần 
			lvTopTuan.setVisibility(View.VISIBLE);
			lvTopThang.setVisibility(View.GONE);
			
			btn_toptuan.setBackgroundResource(R.drawable.roundbtn_act);
			btn_topthang.setBackgroundResource(R.drawable.roundbtn_no_act);
			
			btn_toptuan.setTextColor(Color.BLACK);
			btn_topthang.setTextColor(Color.WHITE);
		}else{// Hiển thị bảng top tháng
			lvTopTuan.setVisibility(View.GONE);
			lvTopThang.setVisibility(View.VISIBLE);
			
			btn_toptuan.setBackgroundResource(R.drawable.roundbtn_no_act);
			btn_topthang.setBackgroundResource(R.drawable.roundbtn_act);
			
			btn_topthang.setTextColor(Color.BLACK);
			btn_toptuan.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * Throws JSONException when "Data" is missing; the caller catches it and the list keeps its
	 * previous adapter.
	 */
	private void parser_Top(ExpandableListView lv, JSONObject json) throws JSONException {
		List<String> listDataHeader = new ArrayList<String>();
		// Groups are keyed by Title. If two groups share a title, the later member list replaces
		// the earlier one in the map, while the title is added to listDataHeader twice.
		HashMap<String, List<obTopBetting>> listDataChild = new HashMap<String, List<obTopBetting>>();

		JSONArray Data = json.getJSONArray("Data");
		for (int i = 0; i < Data.length(); i++) {
			
			JSONObject aData = Data.getJSONObject(i);
			String Title =aData.optString("Title", "");
			
			ArrayList<obTopBetting> arrTop = new ArrayList<obTopBetting>();
			// This skips the group when the key is absent, when its text is empty, or when it is
			// JSON null, whose text is "null". For example, "ListTopMember": null leaves arrTop
			// empty, so the group is dropped below.
			if (aData.has("ListTopMember") && aData.get("ListTopMember").toString().length() > 0 && !aData.get("ListTopMember").toString().equalsIgnoreCase("null")) {
				JSONArray ListTopMember = aData.getJSONArray("ListTopMember");
				for(int j=0;j<ListTopMember.length();j++){
					JSONObject aListTopMember  = ListTopMember.getJSONObject(j);
					String Username =aListTopMember.optString("Username", "");
					// TotalGoal is kept as text, exactly as the server sends it.
					String TotalGoal =aListTopMember.optString("TotalGoal", "");
					arrTop.add(new obTopBetting(Username, TotalGoal));
				}
			}
			
			// Chỉ thêm nhóm có thành viên
			if(arrTop.size()>0){
				listDataHeader.add(Title);
				listDataChild.put(Title, arrTop);
			}
		}
		// init ListAdapter
		FunGoalTopNumberAdapter listAdapter = new FunGoalTopNumberAdapter(this, listDataHeader, listDataChild);
		// A new adapter replaces whatever the list showed before.
		lv.setAdapter(listAdapter);

		//Mở sub
		if(listDataHeader.size()>0){
			// Only the first group is opened. When every group was dropped, the list stays empty
			// and nothing is expanded.
			lv.expandGroup(0);
		}
	}
	
	
	@Override
	public void onResultData(obNetwork result) {
		if (result != null){
			if (result.mTyper == Typer.FUNGOALTOPTUAN) {
				JSONObject json = result.mJson;
				try {
					parser_Top(lvTopTuan,json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (result.mTyper == Typer.FUNGOALTOPTHANG) {
				JSONObject json = result.mJson;
				try {
					parser_Top(lvTopThang,json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onErrorData(Typer type) {
		
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			finish();
		}else if(v == btn_toptuan){
			init_Tab(0);//Hiển thị bảng top tuần
		}else if(v == btn_topthang){
			init_Tab(1);//Hiển thị bảng top tháng
		}
	}

}
