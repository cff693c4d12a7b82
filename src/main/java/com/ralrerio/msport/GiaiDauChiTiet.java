/*
 * Shows one league's matches for a single status in a pull-to-refresh list, loads them from the
 * server page by page, and opens match details on tap. onCreate reads the league name, id and
 * status from the launching intent, sets the header and sends the request for page 0.
 * Pull-to-refresh reloads from page 0, and reaching the last row fetches the next page. Each
 * request ends in onResultData or onErrorData, which parse rows into the shared list and reset the
 * loading, isreload and isloadnext flags, so only one request runs at a time.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.LiveScoreAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.DoiBongLiveScore;
import com.ralrerio.object.Interface;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiaiDauChiTiet extends BaseActivity implements INetworkCallback{
	Button btnBack;
	LiveScoreAdapter adapterDoiBong;
	ListView lvGiaiDauCT;
	/**
	 * Zero-based page sent as PageNumber; it moves forward before a load-more request and moves
	 * back if that request fails.
	 */
	private int currpage = 0;
	private boolean isloadnext = false;
	private boolean isreload = false;
	/**
	 * Stays true until a page returns fewer than 20 rows; load-more is ignored while it is false.
	 */
	private boolean nextpage = true;
	/**
	 * True while any request is in flight; pull and load-more both check it before sending.
	 */
	private boolean loading = false;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Inserted into the request JSON without quotes, as the LeagueId number.
	 */
	private String idgiaidau = "";
	private ArrayList<Interface> listDoiBongTheoGiai;
	/**
	 * Status code from the intent, sent as Status and used to pick the header and the tap
	 * behaviour; it stays 0 when the extra is absent.
	 */
	private int state_page;
	private String tengiaidau = "";
	private ImageView iv_GiaiDau;
	private TextView tv_GiaiDau;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livescore_bangxephang);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("tengiai")) {
				tengiaidau = extras.getString("tengiai");
			}
			if (extras.containsKey("idgiai")) {
				idgiaidau = extras.getString("idgiai");
			}
			if (extras.containsKey("trangthaiviewgiaidau")) {
				state_page = extras.getInt("trangthaiviewgiaidau");
			}
		}
		iv_GiaiDau = (ImageView) findViewById(R.id.iv_GiaiDau);
		tv_GiaiDau = (TextView) findViewById(R.id.tv_GiaiDau);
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
		lvGiaiDauCT = mPullRefreshListView.getRefreshableView();
		OnItemClick();
		tvTenGD.setText(tengiaidau);
		// Only statuses 3, 0 and 1 get a label and icon; any other value leaves the header as laid
		// out.
		if(state_page==3){
			tv_GiaiDau.setText("Đang diễn ra");
			iv_GiaiDau.setBackgroundResource(R.drawable.icon_trandangda);
		}
		else if(state_page==0){
			tv_GiaiDau.setText("Lịch thi đấu");
			iv_GiaiDau.setBackgroundResource(R.drawable.icon_tranchuada);
		}
		else if(state_page==1){
			tv_GiaiDau.setText("Kết quả");
			iv_GiaiDau.setBackgroundResource(R.drawable.icon_trandada);
		}
		
		
		listDoiBongTheoGiai = new ArrayList<Interface>();
		adapterDoiBong = new LiveScoreAdapter(GiaiDauChiTiet.this, R.layout.row_itemdangda, listDoiBongTheoGiai);
		lvGiaiDauCT.setAdapter(adapterDoiBong);
		currpage = 0;
		// Setting loading before the first request blocks pull and load-more until its answer
		// arrives.
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;
		// For idgiaidau "5", state_page 3 and page 0 this builds
		// {"Module":"mdl_Football","Command":"getAllMatches","Parameters":{"LeagueId":5,"Highlights":"0","Status":3},"PageNumber":"0","PageSize":"20"};
		// PageSize 20 must match the short-page test in the parser.
		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getAllMatches\",\"Parameters\":{\"LeagueId\":"+idgiaidau+",\"Highlights\":\"0\",\"Status\":"+state_page+"},\"PageNumber\":\""+currpage+"\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(GiaiDauChiTiet.this);
		con.setOnNetWorkCallBack(GiaiDauChiTiet.this);
		con.setTyper(obNetwork.Typer.DSDOIBONGTHEOGIAI);
		con.execute(frame);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull that arrives while a request runs is not queued; it is simply dropped.
				if (!loading && !isreload) {
					currpage = 0;
					loading = true;
					isloadnext = false;
					// isreload with isloadnext false makes the parser clear the list before adding
					// the fresh page 0.
					isreload = true;
					nextpage = true;
					String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getAllMatches\",\"Parameters\":{\"LeagueId\":"+idgiaidau+",\"Highlights\":\"0\",\"Status\":"+state_page+"},\"PageNumber\":\""+currpage+"\",\"PageSize\":\"20\"}";
					ConnectNetwork con = new ConnectNetwork(GiaiDauChiTiet.this);
					con.setOnNetWorkCallBack(GiaiDauChiTiet.this);
					con.setTyper(obNetwork.Typer.DSDOIBONGTHEOGIAI);
					con.execute(frame);
				}
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// After a full page 0, reaching the last row asks for page 1; after a short page
				// nextpage is false and nothing is sent.
				if (nextpage && !loading && !isreload && !isloadnext) {
					loading = true;
					isreload = false;
					isloadnext = true;
					currpage++;
					String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getAllMatches\",\"Parameters\":{\"LeagueId\":"+idgiaidau+",\"Highlights\":\"0\",\"Status\":"+state_page+"},\"PageNumber\":\""+currpage+"\",\"PageSize\":\"20\"}";
					ConnectNetwork con = new ConnectNetwork(GiaiDauChiTiet.this);
					con.setOnNetWorkCallBack(GiaiDauChiTiet.this);
					con.setTyper(obNetwork.Typer.DSDOIBONGTHEOGIAI);
					con.execute(frame);
				}
			}
		});

		ViewQuangCao();
	}
	/**
	 * Every handled status opens the same match-detail screen with the tapped match's id, and
	 * other statuses ignore taps. position-1 assumes the list shows one header row before the
	 * adapter's first item.
	 */
	public void OnItemClick(){
		lvGiaiDauCT.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (state_page) {
				case 3:
				{
					DoiBongLiveScore aDoiBong = (DoiBongLiveScore)adapterDoiBong.getItem(position-1);
					Intent intent = new Intent(GiaiDauChiTiet.this, LiveScoreChiTietDangDa.class);
					if(intent!=null){
						intent.putExtra("id", aDoiBong.GetId());
						startActivity(intent);
					}
					break;
				}
				case 0:{
					DoiBongLiveScore aDoiBong = (DoiBongLiveScore)adapterDoiBong.getItem(position-1);
					Intent intent = new Intent(GiaiDauChiTiet.this, LiveScoreChiTietDangDa.class);
					if(intent!=null){
						intent.putExtra("id", aDoiBong.GetId());
						startActivity(intent);
					}
					break;
				}
				case 1:
				{
					DoiBongLiveScore aDoiBong = (DoiBongLiveScore)adapterDoiBong.getItem(position-1);
					Intent intent = new Intent(GiaiDauChiTiet.this, LiveScoreChiTietDangDa.class);
					if(intent!=null){
						intent.putExtra("id", aDoiBong.GetId());
						startActivity(intent);
					}
					break;
				}
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * During load-more the parser appends rows; otherwise it replaces the list. A null jsonObject
	 * leaves both the list and nextpage unchanged.
	 */
	private void ParserDanhSachDoiBong(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (isloadnext) {
				if (listDoiBongTheoGiai == null)
					listDoiBongTheoGiai = new ArrayList<Interface>();
			} else {
				if (listDoiBongTheoGiai != null) {
					listDoiBongTheoGiai.clear();
				} else
					listDoiBongTheoGiai = new ArrayList<Interface>();
			}

			try {
				
				// A missing key or a non-integer Status abandons the rest of the page. Rows
				// already added stay and are shown, and nextpage is unchanged.
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					
					String Home = jsonarray.getJSONObject(i).getString("Home");
					String Away = jsonarray.getJSONObject(i).getString("Away");
					String LogoHome = jsonarray.getJSONObject(i).getString("LogoHome");
					String LogoAway = jsonarray.getJSONObject(i).getString("LogoAway");
					String Result = jsonarray.getJSONObject(i).getString("Result");
					String DateTime = jsonarray.getJSONObject(i).getString("DateTime");
					String Id_doi = jsonarray.getJSONObject(i).getString("Id");
					String StatusText = jsonarray.getJSONObject(i).getString("StatusText");
					int Status = jsonarray.getJSONObject(i).getInt("Status");
					String BetInfo = jsonarray.getJSONObject(i).getString("BetInfo");
					String ShortHome = jsonarray.getJSONObject(i).getString("ShortHome");
					String ShortAway = jsonarray.getJSONObject(i).getString("ShortAway");
					listDoiBongTheoGiai.add(new DoiBongLiveScore(Home, Away,
							LogoHome, LogoAway, Result, DateTime, Id_doi, StatusText, Status,BetInfo,ShortHome,ShortAway));

				}
				adapterDoiBong.notifyDataSetChanged();
				// Compared with PageSize 20: page 1 with 7 rows after a full page 0 gives 27 rows
				// and stops further loads. If the last page holds exactly 20 rows, one more
				// request returns 0 rows and stops paging then.
				if (jsonarray.length() < 20) {
					nextpage = false;
				} 
			} catch (Exception e) {
				adapterDoiBong.notifyDataSetChanged();
			}

		}
	}
	/**
	 * Only results tagged DSDOIBONGTHEOGIAI are parsed; any other result just resets the flags.
	 */
	public void onResultData(obNetwork result) {
		if (result != null
				&& result.mTyper == obNetwork.Typer.DSDOIBONGTHEOGIAI) {
			ParserDanhSachDoiBong(result.mJson);
		}
		// Flags are reset for every result, including null or another typer, so a dropped response
		// cannot block later loads.
		// onRefreshComplete also ends a pull ignored while this request was running.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isloadnext = false;
		isreload = false;
	}
	public void onErrorData(obNetwork.Typer type) {
		Toast.makeText(GiaiDauChiTiet.this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
		// A failed load-more undoes the page increment and re-enables paging, so the next last-row
		// event requests the same page again. A failed refresh leaves the current rows in place.
		if (isloadnext) {
			currpage--;
			nextpage = true;
		}
		isloadnext = false;
		loading = false;
		isreload = false;
	}

}
