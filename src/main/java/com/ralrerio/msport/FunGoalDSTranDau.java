/*
 * Shows a list of matches, grouped into sections, in an expandable list. onCreate sends a request
 * for the first 20 matches. The network callback then passes the JSON reply to parser_DSTranDau.
 * That method turns each Data entry into league header rows, each followed by its match rows, and
 * files them under one of two status titles. It then builds the adapter and expands the first
 * group. A tap on a match row opens FunGoalChiTiet for that match id.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.ralrerio.adapter.FunGoalTranDauAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.DoiBongLiveScore;
import com.ralrerio.object.GiaiDau;
import com.ralrerio.object.Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunGoalDSTranDau extends BaseActivity implements INetworkCallback, OnClickListener{
	
	ExpandableListView lvDS;
	Button back;
	
	/**
	 * Group titles, in display order, which are also the keys of listDataChild; a status-3 title
	 * is inserted at index 0 so it is listed first.
	 */
	List<String> listDataHeader;
	//Doi bong
	HashMap<String, List<Interface>> 	listDataChild;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ds_fungoal);
		back = (Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);
		lvDS = (ExpandableListView) findViewById(R.id.lvDS);
		lvDS.setDividerHeight(1);
		initDSTranDau();
		lvDS.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// The adapter is only set in parser_DSTranDau, together with both collections, so a
				// child click cannot happen before they are filled.
				Interface doibong = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
				// Only rows reporting a nonzero isSection() are cast to DoiBongLiveScore and
				// opened; tapping any other row does nothing.
				if(doibong.isSection() != 0){
					DoiBongLiveScore tmp = (DoiBongLiveScore) doibong; 
					Intent intent = new Intent(FunGoalDSTranDau.this, FunGoalChiTiet.class);
					intent.putExtra("id", tmp.GetId());
					startActivity(intent);
				}
				// Returning false leaves the click unconsumed, so the list still gets its default
				// child-click handling.
				return false;
			}
		});
	}
	
	/**
	 * The frame asks for page 1 with 20 items. The FUNGOALDS typer tag comes back on the result,
	 * and onResultData uses it to recognise this reply.
	 */
	public void initDSTranDau(){
		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getListMatchesFunGoal\","+
	    "\"Parameters\":{},"+
	    "\"PageNumber\":\"1\","+
	    "\"PageSize\":\"20\""+
		"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.FUNGOALDS);
		con.execute(frame);
	}
	
	private void parser_DSTranDau(JSONObject json) throws JSONException{
		// Both collections are rebuilt on every call, so a later reply replaces the list instead
		// of adding to it.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<Interface>>();
		JSONArray Data = json.getJSONArray("Data");
		for(int i=0; i<Data.length(); i++){
			JSONObject aData = Data.getJSONObject(i);
			// Titles are the map keys: Data entries with the same title share one group, the later
			// entry's rows following the earlier ones.
			String Title = "";
			int  Status = aData.optInt("Status",0);
			// Status 3 gives the "Đang diễn ra" title; any other value, including a missing Status
			// (default 0), gives "Lịch thi đấu".
			if(Status == 3){
				Title = "Đang diễn ra";
			}else{
				Title = "Lịch thi đấu";
			}
			
			ArrayList <Interface> arrTop = new ArrayList<Interface>();
			// The key must exist, be non-empty and not be the text "null", which is what a JSON
			// null prints as; a value that passes but is not an array still throws from
			// getJSONArray.
			if(aData.has("ListMatches") && aData.get("ListMatches").toString().length() >0 && !aData.get("ListMatches").toString().equalsIgnoreCase("null")){
				JSONArray ListMatches = aData.getJSONArray("ListMatches");
				for(int j=0; j< ListMatches.length(); j++){
					JSONObject aListMatche =  ListMatches.getJSONObject(j);
					// A missing LeagueItem throws JSONException, which ends the whole parse in
					// onResultData before any adapter is set.
					JSONObject LeagueItem  = aListMatche.getJSONObject("LeagueItem"); 
					String Id       = LeagueItem.optString("Id","");
					// For example, Name "Cup" and MatchPlay "Round 1" give "Cup Round 1"; without
					// MatchPlay the name ends in a space.
					String Name     = LeagueItem.optString("Name","")+" "+LeagueItem.optString("MatchPlay","");
					arrTop.add(new GiaiDau(Name, Id, "", Status));
					
					if(aListMatche.has("ListMatches") && aListMatche.get("ListMatches").toString().length() >0 && !aListMatche.get("ListMatches").toString().equalsIgnoreCase("null")){
						JSONArray ListTopMember = aListMatche.getJSONArray("ListMatches");
						for(int k=0; k< ListTopMember.length(); k++){
							JSONObject aListTopMember =  ListTopMember.getJSONObject(k);
							String Home      = aListTopMember.optString("Home","");
							String Away      = aListTopMember.optString("Away","");
							String LogoHome  = aListTopMember.optString("LogoHome","");
							String LogoAway  = aListTopMember.optString("LogoAway","");
							String Result    = aListTopMember.optString("Result","");
							String DateTime  = aListTopMember.optString("DateTime","");
							String Id_doi    = aListTopMember.optString("Id","");
							String StatusText= aListTopMember.optString("StatusText","");
							int Status1      = aListTopMember.optInt("Status",0);
							String BetInfo   = aListTopMember.optString("BetInfo","");
							String ShortHome   = aListTopMember.optString("ShortHome","");
							String ShortAway = aListTopMember.optString("ShortAway","");
							
							arrTop.add(new DoiBongLiveScore(Home, Away, LogoHome, LogoAway, Result, DateTime, Id_doi, StatusText, Status1,BetInfo,ShortHome,ShortAway));
						}
					}
				}
			}
			
			// Entries that yield no rows add no group. For Data statuses [1, 3, 1], the headers
			// become ["Đang diễn ra", "Lịch thi đấu"], and the second status-1 entry's rows are
			// appended to the first one's group.
			if(arrTop.size() > 0){
				if(listDataChild.containsKey(Title)){
					listDataChild.get(Title).addAll(arrTop);
				}else if(Status == 3){
					listDataHeader.add(0, Title);
					listDataChild.put(Title, arrTop);
				}else{
					listDataHeader.add(Title);
					listDataChild.put(Title, arrTop);
				}
			}
		}
		FunGoalTranDauAdapter listAdapter = new FunGoalTranDauAdapter(this, listDataHeader, listDataChild);
		// setting list adapter
		lvDS.setAdapter(listAdapter);
		// The check means nothing is expanded when no group was built.
		if(listDataHeader.size() > 0){
			lvDS.expandGroup(0);
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		// The typer check keeps replies that were not sent for this list from reaching the parser.
		if(result != null && result.mTyper == Typer.FUNGOALDS){
			JSONObject json = result.mJson;
			try {
				parser_DSTranDau(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onErrorData(Typer type) {
		
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			this.finish();
		}
	}
}
