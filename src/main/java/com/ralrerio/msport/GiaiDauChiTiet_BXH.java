/*
 * Shows the standings table of one league, whose name and id come from the launching intent's
 * extras "tengiai" and "idgiai". onCreate binds the views, attaches a BXH1Adapter to listBXH and
 * hands a getRankByLeagueId request to ConnectNetwork with this activity as the callback.
 * Pull-to-refresh sends the same request again. A successful result goes through
 * ParserDanhSachBXH, which reads the "Data" array into aBangXepHang teams and then, via
 * getContentListBXH, into the header, group-title and team rows the adapter shows. The loading and
 * isreload flags keep a second request from starting while one is pending, and both onResultData
 * and onErrorData clear them.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.BXH1Adapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.Interface;
import com.ralrerio.object.Var;
import com.ralrerio.object.aBangXepHang;
import com.ralrerio.object.aTenBXH;
import com.ralrerio.object.aTieuDeBXH;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiaiDauChiTiet_BXH extends BaseActivity implements INetworkCallback{
	
	
	Button btnBack;

	ListView lvGiaiDauCT;

	/**
	 * The adapter is built over this list, and the parser clears and refills it in place before
	 * notifying the adapter.
	 */
	ArrayList<Interface> listBXH = new ArrayList<Interface>();
	
	BXH1Adapter adapterBXH;
	
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * loading covers any request in flight. isreload marks one started by pull-to-refresh.
	 */
	private boolean isreload = false;
	private boolean loading = false;
	
	/**
	 * Stays empty when the extras lack "idgiai"; it is inserted into the request as the LeagueId
	 * value.
	 */
	private String idgiaidau ="";
	private String tengiaidau ="";
	
	private ImageView iv_GiaiDau;
	private TextView tv_GiaiDau;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livescore_bangxephang);

		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("tengiai")){
				tengiaidau= bundle.getString("tengiai");
			}
			if(bundle.containsKey("idgiai")){
				idgiaidau = bundle.getString("idgiai");
			}
		}
		
		
		iv_GiaiDau = (ImageView)findViewById(R.id.iv_GiaiDau);	
		
		tv_GiaiDau = (TextView)findViewById(R.id.tv_GiaiDau);
		tv_GiaiDau.setTypeface(Var.font1);

		btnBack = (Button) findViewById(R.id.btnBackLiveScoreGiaiDauCT);
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tvTenGD = (TextView) findViewById(R.id.tvTenGiaiDauCT);
		tvTenGD.setTypeface(Var.font1);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvGiaiDauCT);
		lvGiaiDauCT =  mPullRefreshListView.getRefreshableView();
		
		tvTenGD.setText(tengiaidau);
		tv_GiaiDau.setText("Bảng xếp hạng");
		iv_GiaiDau.setBackgroundResource(R.drawable.icon_bangxephang);

		listBXH = new ArrayList<Interface>();
		
		adapterBXH = new BXH1Adapter(GiaiDauChiTiet_BXH.this, R.layout.row_itemtieudebxh , listBXH);
		lvGiaiDauCT.setAdapter(adapterBXH);
		
		// Set before the first request so that a pull made while it runs is turned away by the
		// refresh guard; its spinner ends with this request.
		loading = true;
		isreload =false;
		
		// The id is concatenated without quotes, so it goes into the JSON as a bare value; the
		// request asks for page 0 with a page size of 20.
		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getRankByLeagueId\",\"Parameters\":{\"LeagueId\":"+idgiaidau+"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(GiaiDauChiTiet_BXH.this);
		con.setOnNetWorkCallBack(GiaiDauChiTiet_BXH.this);
		con.setTyper(obNetwork.Typer.BXHTHEOGIAI);
        con.execute(frame);
		
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Either flag being set means a request is pending, so at most one request from
            	// this screen is outstanding at a time.
            	if(loading == true || isreload == true)
        		return;
        		
        		loading = true;
                isreload = true;
        		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getRankByLeagueId\",\"Parameters\":{\"LeagueId\":"+idgiaidau+"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
        		ConnectNetwork con = new ConnectNetwork(GiaiDauChiTiet_BXH.this);
        		con.setOnNetWorkCallBack(GiaiDauChiTiet_BXH.this);
        		con.setTyper(obNetwork.Typer.BXHTHEOGIAI);
                con.execute(frame);   
            }
        });
        ViewQuangCao();
	}

	// Builds the list rows: a header row, then a group title before each run of teams sharing a group
	public ArrayList<Interface> getContentListBXH(ArrayList<aBangXepHang> abxh) {
		// Returns an empty list, with no header, when abxh is empty. If the first team has a
		// non-null group, an aTenBXH title is inserted wherever the group changes. Otherwise one
		// header row is followed by the teams unchanged.
		ArrayList<Interface> bxh = new ArrayList<Interface>();
		if (abxh.size() > 0)
		if (abxh.get(0).getGroup()!=null){
			bxh.add(new aTieuDeBXH(true));
		    String s = abxh.get(0).getGroup();
		    bxh.add(new aTenBXH(s));
		    // Trace with groups [A, A, B]: header, title A, team 1, team 2, title B, team 3. The
		    // while loop advances i itself and returns once it runs past the end. The for loop's
		    // i++ then steps past the team that was added right after a new title.
		    for (int i=0; i<abxh.size(); i++) {
		    	while (abxh.get(i).getGroup()==s) {
		    		bxh.add(abxh.get(i));
		    		i++;
		    		if (i>=abxh.size()) 
		    			return bxh;
		    		}
		    	if (abxh.get(i).getGroup()!=s){
		    		s = abxh.get(i).getGroup(); 
		    		bxh.add(new aTenBXH(s));
		    		bxh.add(abxh.get(i)); 
		    	}
		    }
		} else {
			bxh.add(new aTieuDeBXH(true));
			for (int i=0; i<abxh.size();i++)
				bxh.add(abxh.get(i)); 
			return bxh;
		}
		return bxh;
	}
	
	private void ParserDanhSachBXH(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (listBXH != null) {
				listBXH.clear();
			} else {
				listBXH = new ArrayList<Interface>();
			}
			try {
				ArrayList<aBangXepHang> array = new ArrayList<aBangXepHang>();
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				if (jsonarray != null) {
					// Only the first element decides the shape. Without "RankDto", Data is a flat
					// list of teams and each team gets a null group. With it, each element is a
					// group holding a "Group" name and a "RankDto" team array.
					if (!jsonarray.getJSONObject(0).has("RankDto")){
						for (int i = 0; i < jsonarray.length(); i++) {
							String s[] = new String[9];
							s[0] = jsonarray.getJSONObject(i)
									.getString("DisplayOrder");							
							s[1] = jsonarray.getJSONObject(i)
									.getString("Team");
							
							s[2] = jsonarray.getJSONObject(i)
									.getString("MatchesPlayed");
							
							s[3] = jsonarray.getJSONObject(i)
									.getString("Wins");
							
							s[4] = jsonarray.getJSONObject(i)
									.getString("Draws");
							
							s[5] = jsonarray.getJSONObject(i)
									.getString("Losses");
							
							// Goals for and against share one column; 12 and 5 become "12 - 5".
							s[6] = jsonarray.getJSONObject(i)
									.getString("GoalsFor") +" - "+jsonarray.getJSONObject(i)
									.getString("GoalsAgainst");
							
							s[7] = jsonarray.getJSONObject(i)
									.getString("Points");
							
							s[8] = jsonarray.getJSONObject(i)
									.getString("TeamPicture");

							array.add(new aBangXepHang(s[0], s[1], s[2], s[3],
											s[4], s[5], s[6], s[7], null, s[8]));
						}
					} else 
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONArray jsonArray2 = jsonarray.getJSONObject(i).getJSONArray("RankDto");
						// Every team of this group is given this same Groups string, which
						// getContentListBXH compares against to decide where titles go.
						String Groups = jsonarray.getJSONObject(i)
									.getString("Group");							
						for (int j = 0; j < jsonArray2.length(); j++) {
							String s[] = new String[9];
							s[0] = jsonArray2.getJSONObject(j)
									.getString("DisplayOrder");							
							s[1] = jsonArray2.getJSONObject(j)
									.getString("Team");
							
							s[2] = jsonArray2.getJSONObject(j)
									.getString("MatchesPlayed");
							
							s[3] = jsonArray2.getJSONObject(j)
									.getString("Wins");
							
							s[4] = jsonArray2.getJSONObject(j)
									.getString("Draws");
							
							s[5] = jsonArray2.getJSONObject(j)
									.getString("Losses");
							
							s[6] = jsonArray2.getJSONObject(j)
									.getString("GoalsFor") +" - "+jsonArray2.getJSONObject(j)
									.getString("GoalsAgainst");
							
							s[7] = jsonArray2.getJSONObject(j)
									.getString("Points");
							
							s[8] = jsonArray2.getJSONObject(j)
									.getString("TeamPicture");
							
						
							array.add(new aBangXepHang(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], Groups, s[8]));
						}
					}
				}
				// Teams are collected in array first so the grouping can run over the whole set
				// before any row reaches listBXH.
				listBXH.addAll(getContentListBXH(array));
				adapterBXH.notifyDataSetChanged();
			} catch (Exception e) {
				// Any parse failure skips addAll, so the table is shown empty rather than half
				// filled. This includes an empty Data array, because getJSONObject(0) then throws.
				adapterBXH.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			// A result of another type is not parsed, but the spinner and flags below are still
			// reset.
			if(result.mTyper == obNetwork.Typer.BXHTHEOGIAI){
				ParserDanhSachBXH(result.mJson);
			}
		}
		// Ends the spinner, also of a pull turned away while this request was running.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isreload =false;
		
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		
		Toast.makeText(GiaiDauChiTiet_BXH.this, "Lỗi load dữ liệu.",
				Toast.LENGTH_SHORT).show();
		// Same reset as in onResultData, so a failed request does not leave later pulls blocked.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isreload =false;
	}
}
