/*
 * Shows the top scorers of one league on the same layout as the standings screen, with the league
 * name and id taken from the intent extras "tengiai" and "idgiai". onCreate sends a
 * getTopGoalByLeagueId request through ConnectNetwork with this activity as the callback, and
 * pull-to-refresh sends it again. ParserDanhSachTopGhiBan turns each element of the result's
 * "Data" array into one TopGhiBan row in listTopGhiBan, the list behind TopGhiBanAdapter. The
 * loading and isreload flags block overlapping requests, and both onResultData and onErrorData
 * clear them.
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
import com.ralrerio.adapter.TopGhiBanAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.Interface;
import com.ralrerio.object.TopGhiBan;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiaiDauChiTiet_TopGhiBan extends BaseActivity implements INetworkCallback{
	
	
	Button btnBack;

	ListView lvGiaiDauCT;

	ArrayList<Interface> listTopGhiBan = new ArrayList<Interface>();
	
	TopGhiBanAdapter adapterTopGhiBan;
	
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * isreload marks a request started by pull-to-refresh; loading covers any pending request,
	 * including the first one sent from onCreate.
	 */
	private boolean isreload = false;
	private boolean loading = false;
	
	/**
	 * Stays empty when the extras lack "idgiai"; it is placed unquoted as the LeagueId value of
	 * both requests.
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
		tv_GiaiDau.setText("TOP ghi bàn");
		iv_GiaiDau.setBackgroundResource(R.drawable.icon_topghiban);
		
		listTopGhiBan = new ArrayList<Interface>();
		
		adapterTopGhiBan = new TopGhiBanAdapter(GiaiDauChiTiet_TopGhiBan.this, R.layout.row_itemtieudebxh , listTopGhiBan);
		lvGiaiDauCT.setAdapter(adapterTopGhiBan);
		
		// Set before the first request so that a pull made during it is ignored; its spinner ends
		// with this request.
		loading = true;
		isreload =false;
		
		// Asks for page 0 with a page size of 20; the refresh listener builds the identical
		// string.
		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getTopGoalByLeagueId\",\"Parameters\":{\"LeagueId\":"+idgiaidau+"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(GiaiDauChiTiet_TopGhiBan.this);
		con.setOnNetWorkCallBack(GiaiDauChiTiet_TopGhiBan.this);
		con.setTyper(obNetwork.Typer.TOPGHIBANTHEOGIAI);
        con.execute(frame);
		
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
           
            	// A pull made while a request is pending sends nothing. Its spinner is closed by
            	// that request's callback.
            	if(loading == true || isreload == true)
        		return;
        		
        		loading = true;
                isreload = true;
        		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getTopGoalByLeagueId\",\"Parameters\":{\"LeagueId\":"+idgiaidau+"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
        		ConnectNetwork con = new ConnectNetwork(GiaiDauChiTiet_TopGhiBan.this);
        		con.setOnNetWorkCallBack(GiaiDauChiTiet_TopGhiBan.this);
        		con.setTyper(obNetwork.Typer.TOPGHIBANTHEOGIAI);
                con.execute(frame);   
            }
        });
        
        ViewQuangCao();
	}

	

	
	/**
	 * Clears listTopGhiBan and appends one TopGhiBan per Data element, in order. Nothing changes
	 * when jsonObject is null.
	 */
	private void ParserDanhSachTopGhiBan(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (listTopGhiBan != null) {
				listTopGhiBan.clear();
			} else {
				listTopGhiBan = new ArrayList<Interface>();
			}
			try {
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				// Rows go straight into the list, so if one element fails to parse, the rows
				// before it stay shown and the rest are dropped.
				for (int i = 0; i < jsonarray.length(); i++) {
					String DisplayOrder = jsonarray.getJSONObject(i)
							.getString("DisplayOrder");							
					String Player = jsonarray.getJSONObject(i)
							.getString("Player");
					
					String Team = jsonarray.getJSONObject(i)
							.getString("Team");
					
					String Goals = jsonarray.getJSONObject(i)
							.getString("Goals");
					
					String TeamPicture = jsonarray.getJSONObject(i)
							.getString("TeamPicture");
					
					String PlayerPicture = jsonarray.getJSONObject(i)
							.getString("PlayerPicture");
					
					listTopGhiBan.add(new TopGhiBan(
											DisplayOrder, Player,
											Team, Goals, TeamPicture,PlayerPicture ));
				}
				// The adapter is notified in both branches, so the cleared or partly filled list
				// is redrawn either way.
				adapterTopGhiBan.notifyDataSetChanged();
			} catch (Exception e) {
				adapterTopGhiBan.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			// A result of another type is not parsed, but the spinner and flags below are still
			// reset.
			if(result.mTyper == obNetwork.Typer.TOPGHIBANTHEOGIAI){
				ParserDanhSachTopGhiBan(result.mJson);
			}
		}
		// Closes the spinner, also of a pull ignored while this request was running.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isreload =false;
		
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		
		Toast.makeText(GiaiDauChiTiet_TopGhiBan.this, "Lỗi load dữ liệu.",
				Toast.LENGTH_SHORT).show();
		// Resets the same way onResultData does, so after a failed load the next pull can send
		// again.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isreload =false;
	}
}
