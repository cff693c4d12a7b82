package com.ralrerio.msport;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.BXHTriviaAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.BXHtrivia;
import com.ralrerio.object.Var;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//bang xep hang trivia
public class BXHTrivia extends BaseActivity implements INetworkCallback{

	Button btnBack;
	ListView lvGiaiDauCT;

	ArrayList<BXHtrivia> abxh;
	BXHTriviaAdapter adapterBXH;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * True only for a pull-started load, so a second pull is not sent while it runs.
	 */
	private boolean isreload=false;
	/**
	 * True while a request is outstanding. Pulls are ignored until it is cleared.
	 */
	private boolean loading=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livescore_bangxephang);
		LinearLayout llgiaidau=(LinearLayout) findViewById(R.id.llgiaidau);
		llgiaidau.setVisibility(View.GONE);
		
		btnBack=(Button)findViewById(R.id.btnBackLiveScoreGiaiDauCT);
		TextView tv=(TextView)findViewById(R.id.tvTenGiaiDauCT);
		tv.setTypeface(Var.font1);
		tv.setText("Bảng xếp hạng");
		mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.lvGiaiDauCT);
		lvGiaiDauCT=mPullRefreshListView.getRefreshableView();
		lvGiaiDauCT.setDividerHeight(0);
		abxh=new ArrayList<BXHtrivia>();
		adapterBXH= new BXHTriviaAdapter(this, R.layout.row_itemtieudebxhtrivia, abxh);
		lvGiaiDauCT.setAdapter(adapterBXH);
		onClick();
		ViewQuangCao();
		// Set before the first request so a pull during the initial load does nothing.
		loading=true;
		isreload=false;
		// Asks for page 0 with 20 entries.
		String frame="{\"Module\":\"mdl_Trivia\",\"Command\":\"triviaRank\",\"Parameters\":{},\"PageNumber\":\"0\",\"PageSize\":\"20\"}" ;
		ConnectNetwork con = new ConnectNetwork(BXHTrivia.this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.BXHTRIVIA);
		con.execute(frame);
		// pull to refresh reloads the ranking unless a request is already running
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!loading)
				{
					if(!isreload)
					{
						loading=true;
						
						isreload=true;
						String frame="{\"Module\":\"mdl_Trivia\",\"Command\":\"triviaRank\",\"Parameters\":{},\"PageNumber\":\"0\",\"PageSize\":\"20\"}" ;
						ConnectNetwork con = new ConnectNetwork(BXHTrivia.this);
						con.setOnNetWorkCallBack(BXHTrivia.this);
						con.setTyper(Typer.BXHTRIVIA);
						con.execute(frame);
					}
				}
			}
		});
	}
	/**
	 * A setup method, not a view callback. It wires the back button to close the screen.
	 */
	public void onClick()
	{
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}

	/**
	 * A null response keeps the current rows. Rank is the array position plus 1, so server order
	 * is rank order. For example, 3 entries give rows header, 1, 2, 3, which is a list size of 4.
	 * A bad entry ends parsing silently, and the rows parsed so far are shown.
	 */
	private void ParserDanhSachBXHTrivia(JSONObject jsonObject){
		if(jsonObject!=null)
		{
			if(abxh!=null)
				abxh.clear();
			else
				abxh=new ArrayList<BXHtrivia>();
			try
			{
				// header row
				abxh.add(new BXHtrivia("STT","Tên","Điểm"));		
				JSONArray jsonArray= jsonObject.getJSONArray("Data");
				for(int i=0; i< jsonArray.length();i++)
				{
					// The number is shown as received, without Var.PhoneNumber.
					String Msisdn=jsonArray.getJSONObject(i).getString("Msisdn");
					String  Point=jsonArray.getJSONObject(i).getString("Point");
					abxh.add(new BXHtrivia(String.valueOf(i+1),Msisdn,Point));
				}
				adapterBXH.notifyDataSetChanged();

			} catch (Exception e) {
				adapterBXH.notifyDataSetChanged();
			}
		}

	}
	@Override
	public void onResultData( final obNetwork result) {

		if(result!=null)
		{
			if(result.mTyper==Typer.BXHTRIVIA)
			{

				ParserDanhSachBXHTrivia(result.mJson);
			}

		}
		// onRefreshComplete ends the refresh indicator, also of a pull ignored while this request
		// was pending.
		mPullRefreshListView.onRefreshComplete();
		loading=false;
		isreload=false;
		
	}
	@Override
	public void onErrorData(Typer type) {
		// Any failure shows this toast, whatever its type.
		Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
		loading=false;
		isreload=false;
	
	}

}
