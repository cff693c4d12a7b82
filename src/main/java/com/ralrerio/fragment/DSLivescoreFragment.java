/*
 * Shows a paged, pull-to-refresh list of live scores in one of two modes chosen by theloai: 0
 * lists leagues, each followed by its matches, and 1 lists the matches of the team whose id was
 * passed in. Each request is a JSON frame sent through ConnectNetwork with the DSLIVESCORE typer.
 * The reply comes back to onResultData, which parses it into arr, the list the adapter shows: the
 * first page or a refresh replaces its contents, and a next page appends to it. The flags loading,
 * isreload, isloadnext and nextpage keep at most one request running at a time and are cleared
 * again in onResultData or onErrorData. Android calls onCreateView before onActivityCreated, and
 * the request code depends on that order because lv and mPullRefreshListView are only set in
 * onCreateView.
 */
package com.ralrerio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.LiveScoreAdapter;
import com.ralrerio.msport.DSGiaiDauCT;
import com.ralrerio.msport.LiveScoreChiTietDangDa;
import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.DoiBongLiveScore;
import com.ralrerio.object.GiaiDau;
import com.ralrerio.object.Interface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSLivescoreFragment extends Fragment implements INetworkCallback{
	private Activity activity;
	private PullToRefreshListView mPullRefreshListView;
	private ListView lv;
	private LiveScoreAdapter ad;
	/**
	 * Holds league rows (isSection() == 0, cast to GiaiDau) and match rows (DoiBongLiveScore) in
	 * display order; the adapter is bound to this same instance.
	 */
	private ArrayList<Interface> arr;
	/**
	 * Zero-based page number sent as PageNumber; pages are requested 20 entries at a time.
	 */
	private int currpage = 0;
	/**
	 * isloadnext means a next-page request is pending, isreload a pull refresh, loading any
	 * request; nextpage goes false once a page comes back with fewer than 20 entries.
	 */
	private boolean isloadnext = false;
	private boolean isreload = false;
	private boolean nextpage = true;
	private boolean loading = false;
	View footerView;
	private String id;
	private int theloai;
	/**
	 * The bundle keys written here are the ones onCreate reads back.
	 */
	public static DSLivescoreFragment newInstance(int theloai,String id) {
		DSLivescoreFragment fralivescore = new DSLivescoreFragment();
		Bundle args = new Bundle();
		args.putInt("theloai", theloai);
		args.putString("id", id);
		fralivescore.setArguments(args);
	    return fralivescore;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);  
	    Log.e("Test", "hello");
	    // Retained across configuration changes; theloai and id come back from the arguments.
	    setRetainInstance(true);
	    theloai = getArguments().getInt("theloai");
	    id = getArguments().getString("id");
	    
	}
	
	@Override
	public void onDestroy() {        
	    super.onDestroy(); 
	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Paging state starts over on every call, and loading is set before the request so scroll
		// and pull events cannot start a second one.
		arr = new ArrayList<>();
		activity = this.getActivity();
		currpage = 0;
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;
		String frame= "";
		if(theloai == 0){
			frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getAllLeagues\",\"Parameters\":{\"Highlights\":\"1\",\"Status\":\"4\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
		}else if(theloai == 1){
			frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getMatchesByTeamId\",\"Parameters\":{\"TeamId\":"+id+"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
		}

		ConnectNetwork con = new ConnectNetwork(activity);
		con.setOnNetWorkCallBack(DSLivescoreFragment.this);
		con.setTyper(obNetwork.Typer.DSLIVESCORE);
		con.execute(frame);

		// arr is bound to the adapter while the first request is still in flight; parsers clear it
		// in place so the adapter keeps seeing the same list.
		ad = new LiveScoreAdapter(getActivity(), R.layout.row_item1, arr);
		lv.setAdapter(ad);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here
				if(loading == false && isreload == false){
					// A refresh goes back to page 0, and isloadnext false makes the parser clear
					// arr instead of appending.
					currpage = 0;
					loading = true;
					isloadnext = false;
					isreload = true;
					nextpage = true;
					// Paging is on again, so the end-of-list footer goes.
					lv.removeFooterView(footerView);
					String frame= "";
					if(theloai == 0){
						frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getAllLeagues\",\"Parameters\":{\"Highlights\":\"1\",\"Status\":\"4\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
					}else if(theloai == 1){
						frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getMatchesByTeamId\",\"Parameters\":{\"TeamId\":"+id+"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
					}
					ConnectNetwork con = new ConnectNetwork(activity);
					con.setOnNetWorkCallBack(DSLivescoreFragment.this);
					con.setTyper(obNetwork.Typer.DSLIVESCORE);
					con.execute(frame);
				}
				
			}
		});
		
		// Set a listener to be invoked when the list reaches the end
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Only reached when a full page was last seen and no request is running, so one
				// visible last item asks for at most one page.
				if(nextpage && loading == false && isreload == false && isloadnext == false){
					loading = true;
					isreload = false;
					isloadnext = true;
					// Incremented before sending; onErrorData steps it back so a failed page is
					// asked for again.
					currpage++;
					String frame= "";
					if(theloai == 0){
						frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getAllLeagues\",\"Parameters\":{\"Highlights\":\"1\",\"Status\":\"4\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
					}else if(theloai == 1){
						frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getMatchesByTeamId\",\"Parameters\":{\"TeamId\":"+id+"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
					}

					ConnectNetwork con = new ConnectNetwork(activity);
					con.setOnNetWorkCallBack(DSLivescoreFragment.this);
					con.setTyper(obNetwork.Typer.DSLIVESCORE);
					con.execute(frame);

				}
			}
		});

		ItemClick();
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_item, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv);
		lv = mPullRefreshListView.getRefreshableView();
		
		lv.setClickable(true);
		// Without this, focusable row content could take the taps meant for onItemClick.
		lv.setItemsCanFocus(false);
		// Inflated once with no parent so the same view can be removed and added again as the list
		// footer.
		footerView = inflater.inflate(R.layout.footerhome, null);
		return view;
	}

	/**
	 * Returns the index of the first league whose id matches ignoring case, or -1 if there is
	 * none.
	 */
	private  int Dem(ArrayList<GiaiDau> arrGiaiDau,String id){
		int po=-1;
		for(int i=0;i<arrGiaiDau.size();i++){
			if(arrGiaiDau.get(i).getId().equalsIgnoreCase(id)){
				po=i;
				break;
			}
		}
		
		return po;
	}
	public void ItemClick()
	{

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The end-of-list footer row after arr opens nothing.
				if (position > arr.size()) return;
				//Truyen mang mang vao de chay luot giai
				ArrayList<GiaiDau> arrGiaiDau = new ArrayList<>();
				for (int i = 0; i < arr.size(); i++) {
					if (arr.get(i).isSection() == 0) {
						arrGiaiDau.add((GiaiDau) arr.get(i));
					}
				}
				int po;
				// The code treats list positions as one ahead of arr indices. For arr = [L1, m, m,
				// L2, m], a tap at position 4 reads arr[3] = L2, builds arrGiaiDau = [L1, L2], and
				// sends po = 1.
				if (arr.get(position - 1).isSection() == 0) {
					GiaiDau giaidau = (GiaiDau) arr.get(position - 1);
					po = Dem(arrGiaiDau, giaidau.getId());
					Intent intent = new Intent(getActivity(), DSGiaiDauCT.class);
					if (intent != null) {
						intent.putExtra("po", po);
						intent.putParcelableArrayListExtra("arrGiaiDau", arrGiaiDau);
						getActivity().startActivity(intent);
					}
				}else{

					// Match rows open the match detail screen and pass only the match id.
					DoiBongLiveScore aDoiBong = (DoiBongLiveScore) arr.get(position - 1);
					Intent intent=new Intent(getActivity(),LiveScoreChiTietDangDa.class);
					if (intent!=null) {
						intent.putExtra("id", aDoiBong.GetId());
						activity.startActivity(intent);
					}
				}

			}
		});
	}
	/**
	 * Team mode: Data is a flat array of matches with no league rows, and no end footer is ever
	 * added here.
	 */
	private void ParserDanhSachLivescoreFan(JSONObject jsonObject) {
		if (jsonObject != null) {
			// A next page appends; the first page or a refresh replaces the old rows.
			if (isloadnext) {
				if (arr == null) {
					arr = new ArrayList<Interface>();
				}
			} else {
				if (arr != null) {
					arr.clear();
				} else {
					arr = new ArrayList<Interface>();
				}
			}
			try {
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {


					String Home = jsonarray.getJSONObject(i)
							.getString("Home");
					String Away = jsonarray.getJSONObject(i)
							.getString("Away");
					String LogoHome = jsonarray.getJSONObject(i)
							.getString("LogoHome");
					String LogoAway = jsonarray.getJSONObject(i)
							.getString("LogoAway");
					String Result = jsonarray.getJSONObject(i)
							.getString("Result");
					String DateTime = jsonarray.getJSONObject(i)
							.getString("DateTime");
					String Id_doi = jsonarray.getJSONObject(i)
							.getString("Id");

					String StatusText = jsonarray.getJSONObject(i)
							.getString("StatusText");
					int Status = jsonarray.getJSONObject(i)
							.getInt("Status");
					String BetInfo = jsonarray.getJSONObject(i)
							.getString("BetInfo");
					String ShortHome = jsonarray.getJSONObject(i)
							.getString("ShortHome");
					String ShortAway = jsonarray.getJSONObject(i)
							.getString("ShortAway");

					// getString and getInt throw if a key is missing, so one bad entry ends the
					// loop and the rows added before it stay.
					arr.add(new DoiBongLiveScore(Home, Away, LogoHome, LogoAway,
							Result, DateTime, Id_doi, StatusText, Status, BetInfo, ShortHome, ShortAway));

				}
				ad.notifyDataSetChanged();
				
				// Example: 20 matches keeps paging on, while 7 stops it.
				if (jsonarray.length() < 20) {
					nextpage = false;
				}
				

			} catch (Exception e) {
				// After a parse error the rows parsed so far are still shown and nextpage is left
				// as it was.
				ad.notifyDataSetChanged();
			}

		}

	}
	/**
	 * League mode: each Data entry becomes a league row followed by a row for each of its matches.
	 */
	private void ParserDanhSachLivescore(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (isloadnext) {
				if (arr == null) {
					arr = new ArrayList<Interface>();
				}
			} else {
				if (arr != null) {
					arr.clear();
				} else {
					arr = new ArrayList<Interface>();
				}
			}
			try {
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					// org.json returns the text "null" for a JSON null, so a league with null
					// Matches is skipped entirely, header row included.
					if (!jsonarray.getJSONObject(i)
							.getString("Matches").equals("null")) {
						int Kick = jsonarray.getJSONObject(i)
								.getInt("Kick");
						String Name = jsonarray.getJSONObject(i)
								.getString("Name");
						String Id = jsonarray.getJSONObject(i)
								.getString("Id");
						String Logo = jsonarray.getJSONObject(i)
								.getString("Logo");
						arr.add(new GiaiDau(Name, Id,
								Logo, Kick));

						JSONArray jsonarray1 = jsonarray.getJSONObject(i)
								.getJSONArray("Matches");

						if (jsonarray1.length()>0) {

							for (int j = 0; j < jsonarray1.length(); j++) {
								String Home = jsonarray1.getJSONObject(j)
										.getString("Home");
								String Away = jsonarray1.getJSONObject(j)
										.getString("Away");
								String LogoHome = jsonarray1.getJSONObject(j)
										.getString("LogoHome");
								String LogoAway = jsonarray1.getJSONObject(j)
										.getString("LogoAway");
								String Result = jsonarray1.getJSONObject(j)
										.getString("Result");
								String DateTime = jsonarray1.getJSONObject(j)
										.getString("DateTime");
								String Id_doi = jsonarray1.getJSONObject(j)
										.getString("Id");

								String StatusText = jsonarray1.getJSONObject(j)
										.getString("StatusText");
								int Status = jsonarray1.getJSONObject(j)
										.getInt("Status");
								String BetInfo = jsonarray1.getJSONObject(j)
										.getString("BetInfo");
								String ShortHome = jsonarray1.getJSONObject(j)
										.getString("ShortHome");
								String ShortAway = jsonarray1.getJSONObject(j)
										.getString("ShortAway");

								arr.add(new DoiBongLiveScore(Home, Away, LogoHome, LogoAway,
										Result, DateTime, Id_doi, StatusText, Status, BetInfo, ShortHome, ShortAway));
							}
						}

					}
				}
				ad.notifyDataSetChanged();
				// The page-size test counts league entries in Data, including skipped ones, not
				// match rows.
				if (jsonarray.length() < 20) {
					nextpage = false;
					// Removing first keeps the footer from being added twice; it is added as not
					// selectable.
					lv.removeFooterView(footerView);
					lv.addFooterView(footerView, null, false);
				}
				

			} catch (Exception e) {
				ad.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onResultData(obNetwork result) {
		// The flags below are reset even when result is null or of another type, so paging does
		// not stay locked.
		if (result != null ) {
			if (result.mTyper == obNetwork.Typer.DSLIVESCORE) {
				if(theloai == 0){
					ParserDanhSachLivescore(result.mJson);
				}else if(theloai == 1){
					ParserDanhSachLivescoreFan(result.mJson);
				}
				
			}
		}
		// This also ends the refresh indicator of a pull ignored while this request was pending.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isloadnext = false;
		isreload = false;
		
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		Toast.makeText(activity, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
		// Only a failed next page is rolled back; a failed first page or refresh keeps currpage at
		// 0.
		if (isloadnext) {
			currpage--;
			nextpage = true;
		}
		isloadnext = false;
		loading = false;
		isreload = false;
		
	}
}
