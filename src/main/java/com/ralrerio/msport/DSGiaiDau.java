/*
 * Shows a paged list of leagues from the server, with pull-to-refresh and loading more rows when
 * the last row comes into view. onCreate sends the first page request. The refresh listener
 * restarts at page 0, and the last-item listener asks for the next page; each sends the same JSON
 * command through ConnectNetwork with a different PageNumber. Replies reach onResultData, which
 * hands them to ParserDanhSachGiaiDau to replace or append rows in arrGiaiDau, then clears the
 * loading flags so another request can start. Tapping a row opens DSGiaiDauCT with the whole list
 * and the tapped index.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.GiaiDauAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.GiaiDau;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSGiaiDau extends BaseActivity implements INetworkCallback {
	TextView tvgiaidau;
	ListView lvGiaiDau;
	GiaiDauAdapter adaptegiaidau;
	

	private PullToRefreshListView mPullRefreshListView;
	private ArrayList<GiaiDau> arrGiaiDau;
	/**
	 * Zero-based page number sent as PageNumber, with 20 rows a page.
	 */
	private int currpage = 0;
	/**
	 * True while a request is out; refresh and load-more both do nothing while it is set.
	 */
	private boolean loading = false;
	/**
	 * Marks the running request as a next-page load, so the parser appends and onErrorData can
	 * take back the page increment.
	 */
	private boolean isloadnext = false;
	private boolean isreload = false;
	/**
	 * Turns false once a page shorter than 20 rows arrives, which stops load-more until a refresh
	 * sets it true again.
	 */
	private boolean nextpage = true;
	// -----------------------------------------------------------------------------------------------
	// On create method
	// -----------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livescore_giaidau);
		tvgiaidau=(TextView)findViewById(R.id.tvgiaidau);
		tvgiaidau.setTypeface(Var.font1);		
		
		Button btnBack = (Button) findViewById(R.id.btnBackLiveScoreGiaiDau);
		if(btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DSGiaiDau.this.finish();
				}
			});
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvDSGiaiDau);
		lvGiaiDau = mPullRefreshListView.getRefreshableView();
		lvGiaiDau.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(DSGiaiDau.this, DSGiaiDauCT.class);
				if (intent != null) {
					// the pull-to-refresh header occupies the first row
					intent.putExtra("po", position-1);
					// The whole list goes along, so DSGiaiDauCT can offer a button per league
					// without another request.
					intent.putParcelableArrayListExtra("arrGiaiDau", arrGiaiDau);
					DSGiaiDau.this.startActivity(intent);
				}				
			}
		});		
		
		ViewQuangCao();
		arrGiaiDau = new ArrayList<>();
		currpage = 0;
		// Set before the first request, so pulls and scrolling are ignored until its reply or
		// error arrives.
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;
		String frame = "{" +
				"\"Module\":\"mdl_Football\"," +
				"\"Command\":\"getAllLeagueBasic\"," +
				"\"Parameters\":{" +
					"\"Status\":\"2\"" +
				"}," +
				"\"PageNumber\":\""+currpage+"\"," +
				"\"PageSize\":\"20\"" +
				"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.DANHSACHGIAIDAU);
		con.execute(frame);
		// The parser clears and refills arrGiaiDau in place when it is not null, so the list given
		// to the adapter here is the one that later fills.
		adaptegiaidau = new GiaiDauAdapter(this, R.layout.row_itemgiaidau, arrGiaiDau);
		lvGiaiDau.setAdapter(adaptegiaidau);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(loading == false  && isreload == false) {
					currpage = 0;
					loading = true;
					isloadnext = false;
					isreload = true;
					nextpage = true;
					String frame = "{" +
							"\"Module\":\"mdl_Football\"," +
							"\"Command\":\"getAllLeagueBasic\"," +
							"\"Parameters\":{" +
								"\"Status\":\"2\"" +
							"}," +
							"\"PageNumber\":\""+currpage+"\"," +
							"\"PageSize\":\"20\"" +
							"}";
					ConnectNetwork con = new ConnectNetwork(DSGiaiDau.this);
					con.setOnNetWorkCallBack(DSGiaiDau.this);
					con.setTyper(obNetwork.Typer.DANHSACHGIAIDAU);
					con.execute(frame);
				}
			}
		});
		
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example: after page 0 brings 20 rows, reaching the end sets currpage to 1; if
				// that request fails, onErrorData sets it back to 0.
				if(nextpage && loading==false  && isreload == false && isloadnext == false) {
					loading = true;
					isreload = false;
					isloadnext = true;
					currpage++;
					String frame = "{" +
							"\"Module\":\"mdl_Football\"," +
							"\"Command\":\"getAllLeagueBasic\"," +
							"\"Parameters\":{" +
								"\"Status\":\"2\"" +
							"}," +
							"\"PageNumber\":\""+currpage+"\"," +
							"\"PageSize\":\"20\"" +
							"}";
					ConnectNetwork con = new ConnectNetwork(DSGiaiDau.this);
					con.setOnNetWorkCallBack(DSGiaiDau.this);
					con.setTyper(obNetwork.Typer.DANHSACHGIAIDAU);
					con.execute(frame);
				}
			}
		});
	}
	
	/**
	 * isloadnext picks the mode: append for a next page, otherwise empty the list first, for the
	 * first load and for refresh.
	 */
	private void ParserDanhSachGiaiDau(JSONObject jsonObject) {
		if(jsonObject != null) {
			if(isloadnext) {
				if(arrGiaiDau == null) {
					arrGiaiDau = new ArrayList<>();
				}
			}else {
				if(arrGiaiDau != null) {
					arrGiaiDau.clear();
				}else {
					arrGiaiDau = new ArrayList<>();
				}
			}
			// A missing key in any row ends in the catch, which shows the rows read so far;
			// nextpage keeps its value.
			try {
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for(int i = 0;i<jsonarray.length();i++){
					int Kick = jsonarray.getJSONObject(i).getInt("Kick");
					String Name = jsonarray.getJSONObject(i).getString("Name");
					String Id = jsonarray.getJSONObject(i).getString("Id");
					String Logo = jsonarray.getJSONObject(i).getString("Logo");
					arrGiaiDau.add(new GiaiDau(Name, Id,Logo, Kick));
				}
				adaptegiaidau.notifyDataSetChanged();
				// Example: pages of 20, 20 and 7 rows stop load-more after the third; pages of
				// exactly 20 rows lead to one more request, which returns fewer rows and stops it.
				if(jsonarray.length() < 20) {
					nextpage = false;
				}
			}catch(Exception e) {
				adaptegiaidau.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Only replies of type DANHSACHGIAIDAU are parsed; other types still reset the flags below.
	 */
	@Override
	public void onResultData(obNetwork result) {
		if(result != null)
		{
			if(result.mTyper == obNetwork.Typer.DANHSACHGIAIDAU){
				ParserDanhSachGiaiDau(result.mJson);
			}
		}
		// Ends the pull-to-refresh indicator, also of a pull ignored while this load ran. The
		// flags are cleared even when result is null.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isloadnext = false;
		isreload = false;
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
		// Taking back the increment means the next scroll to the end asks for the same page again.
		if(isloadnext) {
			currpage--;
			nextpage = true;
		}
		isloadnext = false;
		loading = false;
		isreload = false;
	}
}
