/*
 * Shows a team's players in a pull-to-refresh list, fetched 20 per page. JSON request frames go
 * out through ConnectNetwork, and results come back in onResultData or onErrorData. onCreateView
 * must run first, because onActivityCreated attaches the adapter and listeners to the views it
 * created. loading blocks overlapping fetches and isreload marks a pull that restarts at page 0.
 * isloadnext marks an append when the last row shows, and nextpage turns false once a page returns
 * fewer than 20 rows. Both callbacks clear the in-flight flags so the next pull or scroll can
 * start.
 */
package com.ralrerio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.CauThuAdapter;
import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.CauThuFan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSCauThuFragment extends Fragment implements INetworkCallback {
	private Activity activity;
	private ListView lv;
	private PullToRefreshListView mPullRefreshListView;
	private CauThuAdapter ad;
	private ArrayList<CauThuFan> arr;
	private int currpage = 0;
	private boolean loading, isloadnext, isreload, nextpage = true;
	private String id;

	
	public static DSCauThuFragment newInstance(String id) {
		DSCauThuFragment f = new DSCauThuFragment();

		Bundle args = new Bundle();
		args.putString("id", id);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes; id comes back from the arguments.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		arr = new ArrayList<CauThuFan>();
		activity = getActivity();
		// Read here, then spliced unquoted as the TeamId value, so it must be a valid bare JSON
		// value such as a number.
		id = getArguments().getString("id");
		currpage = 0;
		
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;
		// The first request asks for page 0 with loading already true, so neither listener can
		// start another fetch until a callback arrives.
		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getPlayerByTeamId\",\"Parameters\":{\"TeamId\":"+id+"},\"PageNumber\":\""
				+ currpage + "\",\"PageSize\":\"20\"}";
		
		ConnectNetwork con = new ConnectNetwork(activity);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.DANHSACHCAUTHU);

		con.execute(frame);

		ad = new CauThuAdapter(activity,
				R.layout.row_itemcauthufan, arr);
		lv.setAdapter(ad);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Ignored while any request is pending. Setting currpage back to 0 and
						// nextpage to true reopens paging once the reload has replaced the list.
						if (!loading && !isreload) {

							currpage = 0;
							loading = true;
							isloadnext = false;
							isreload = true;
							nextpage = true;
							String frame = 
									"{\"Module\":\"mdl_Football\",\"Command\":\"getPlayerByTeamId\",\"Parameters\":{\"TeamId\":"+id+"},\"PageNumber\":\""
											+ currpage + "\",\"PageSize\":\"20\"}";
							ConnectNetwork con = new ConnectNetwork(activity);
							con.setOnNetWorkCallBack(DSCauThuFragment.this);
							con.setTyper(obNetwork.Typer.DANHSACHCAUTHU);

							con.execute(frame);
						}
					}

				});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Example: after page 0 returns 20 rows, reaching the end sends page 1. If that
				// fails, onErrorData moves currpage back to 0, so the next scroll asks for page 1
				// again.
				if (nextpage && !loading
						&&  !isreload && !isloadnext) {
					
					loading = true;
					isreload = false;
					isloadnext = true;
					currpage++;
					String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getPlayerByTeamId\",\"Parameters\":{\"TeamId\":"+id+"},\"PageNumber\":\""
							+ currpage + "\",\"PageSize\":\"20\"}";
					ConnectNetwork con = new ConnectNetwork(activity);
					con.setOnNetWorkCallBack(DSCauThuFragment.this);
					con.setTyper(obNetwork.Typer.DANHSACHCAUTHU);

					con.execute(frame);
				}
			}
		});
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.page_item, container, false);
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv);
		lv = mPullRefreshListView.getRefreshableView();
        lv.setClickable(true);
        lv.setItemsCanFocus(false);
		return v;
	}

	private void ParserDanhSachCauThu(JSONObject jsonObject) {
		if (jsonObject != null) {
			// An append keeps the existing rows. A first load or reload clears the list the
			// adapter shows, so the header row below is then added again at the top.
			if (isloadnext) {
				if (arr == null)
					arr = new ArrayList<CauThuFan>();
			} else {
				if (arr != null)
					arr.clear();
				else
					arr = new ArrayList<CauThuFan>();		
			}
			try{
				// header row only at the top of the list
				if (arr.isEmpty())
					arr.add(new CauThuFan("Tên cầu thủ", "Số áo","Vị trí"));
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					String[] s = new String[3];
					s[0] = jsonarray.getJSONObject(i).getString("Name");
					s[1] = jsonarray.getJSONObject(i).getString("Number");
					s[2] = jsonarray.getJSONObject(i).getString("Position");
					String vitri = "";
					// Codes 0 to 3 map to labels and anything else gives an empty label. A
					// non-numeric value throws and is swallowed below, keeping and showing the rows
					// added so far and leaving nextpage as it was.
					if(Integer.parseInt(s[2]) == 0)
					{
						vitri = "Thủ môn";
					}
					else if(Integer.parseInt(s[2]) == 1)
					{
						vitri = "Hậu vệ";
					}
					else if(Integer.parseInt(s[2]) == 2)
					{
						vitri = "Tiền vệ";
					}
					else if(Integer.parseInt(s[2]) == 3)
					{
						vitri = "Tiền đạo";
					}
					arr.add(new CauThuFan(s[0], s[1],
							vitri));
				}
				ad.notifyDataSetChanged();
				// A short page marks the end. Example: 20 rows keeps nextpage true, while 7 rows
				// sets it false and stops scroll loads until a pull resets it.
				if (jsonarray.length() < 20) {
					nextpage = false;
				}
			}catch(Exception e){
				ad.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			if (result.mTyper == obNetwork.Typer.DANHSACHCAUTHU) {
				ParserDanhSachCauThu(result.mJson);
			}
		}

		// Only a pull that actually started a request stops the refresh animation here.
		if (isreload) {
			mPullRefreshListView.onRefreshComplete();
		}
		loading = false;
		isloadnext = false;
		isreload = false;

	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		Toast.makeText(activity, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();

		if (isreload) {
			mPullRefreshListView
					.onRefreshComplete();
		}

		// Undoes the increment made in onLastItemVisible, so the failed page is asked for again on
		// the next scroll.
		if (isloadnext) {
			currpage--;
			nextpage = true;
		}

		isloadnext = false;
		loading = false;
		isreload = false;
	}

}
