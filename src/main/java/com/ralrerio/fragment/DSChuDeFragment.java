/*
 * Lists a team's threads with Status 2 in a pull-to-refresh list, fetched 20 per page through
 * ConnectNetwork, and opens the Comment screen for a tapped row. loading blocks overlapping
 * requests and isreload restarts from page 0. isloadnext appends the next page when the last row
 * shows, and nextpage turns false after a short page. id and tenfan come from the arguments set by
 * newInstance, and tenfan is only passed on to Comment with the chosen item. onCreateView must run
 * before onActivityCreated, which wires the adapter, both listeners and the click handler onto its
 * views.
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
import com.ralrerio.adapter.ChuDeAdapter;
import com.ralrerio.msport.Comment;
import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.ChuDeFan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSChuDeFragment extends Fragment implements INetworkCallback {
	private Activity activity;
	private ListView lv;
	private PullToRefreshListView mPullRefreshListView;
	private ChuDeAdapter ad;
	private ArrayList<ChuDeFan> arr;
	private int currpage = 0;
	private boolean loading, isloadnext, isreload, nextpage = true;
	private String id = "";
	private String tenfan = "";

	public static DSChuDeFragment newInstance(String id, String tenfan) {
		DSChuDeFragment f = new DSChuDeFragment();

		Bundle args = new Bundle();
		args.putString("id", id);
		args.putString("tenfan", tenfan);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Test", "hello");
		// Retained across configuration changes; id and tenfan come back from the arguments.
		setRetainInstance(true);
		// Read in onCreate, which runs before onActivityCreated builds the first request from id.
		id = getArguments().getString("id");
		tenfan = getArguments().getString("tenfan");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		arr = new ArrayList<ChuDeFan>();
		activity = getActivity();
		currpage = 0;
		
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;
		// id goes in unquoted as the TeamId value, and the Status filter is the fixed string 2 on
		// every page.
		String frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getThreadByTeamId\",\"Parameters\":{\"TeamId\":"+id+",\"Status\":\"2\"},\"PageNumber\":\""
				+ currpage + "\",\"PageSize\":\"20\"}";
		
		ConnectNetwork con = new ConnectNetwork(activity);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.DANHSACHCHUDE);

		con.execute(frame);

		ad = new ChuDeAdapter(getActivity(),
				R.layout.row_itemchudefan, arr);
		lv.setAdapter(ad);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// A pull restarts at page 0 and reopens paging. With isloadnext false, the
						// parser clears arr before adding the reply's rows.
						if (!loading && !isreload) {

							currpage = 0;
							loading = true;
							isloadnext = false;
							isreload = true;
							nextpage = true;
							String frame = 
									"{\"Module\":\"mdl_FanClub\",\"Command\":\"getThreadByTeamId\",\"Parameters\":{\"TeamId\":"+id+",\"Status\":\"2\"},\"PageNumber\":\""
											+ currpage + "\",\"PageSize\":\"20\"}";
							ConnectNetwork con = new ConnectNetwork(activity);
							con.setOnNetWorkCallBack(DSChuDeFragment.this);
							con.setTyper(obNetwork.Typer.DANHSACHCHUDE);

							con.execute(frame);
						}
					}

				});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (nextpage && !loading
						&&  !isreload && !isloadnext) {
					
					loading = true;
					isreload = false;
					isloadnext = true;
					// Example: after page 0 returns 20 threads, showing the last row requests page
					// 1. On failure currpage drops back to 0, so the same page is requested next
					// time.
					currpage++;
					String frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getThreadByTeamId\",\"Parameters\":{\"TeamId\":"+id+",\"Status\":\"2\"},\"PageNumber\":\""
							+ currpage + "\",\"PageSize\":\"20\"}";
					ConnectNetwork con = new ConnectNetwork(activity);
					con.setOnNetWorkCallBack(DSChuDeFragment.this);
					con.setTyper(obNetwork.Typer.DANHSACHCHUDE);

					con.execute(frame);
				}
			}
		});
		// Must come after onCreateView, since it sets the click listener on lv.
		ItemClick();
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
	 public void ItemClick()
	 {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long row) {
				// pos - 1 skips the pull-to-refresh header row
				if (getActivity() != null) {
					// The chosen ChuDeFan travels as an Intent extra under the key fan, so its
					// type must stay Serializable or Parcelable for this call to compile.
					Intent it = new Intent(activity,
							Comment.class);
					if (it != null) {
						// arr must stay aligned with the rows.
						it.putExtra("fan", arr.get(pos - 1));
						it.putExtra("tenfan", tenfan);
						activity.startActivity(it);
					}
				}
			
				
			}
		});
	 }
	private void ParserDanhSachChuDe(JSONObject jsonObject) {
		if (jsonObject != null) {
			// An append keeps existing threads. A first load or reload clears the list the adapter
			// shows. No header row is added, so the arr index equals the list position minus one,
			// as the click handler assumes.
			if (isloadnext) {
				if (arr == null)
					arr = new ArrayList<ChuDeFan>();
			} else {
				if (arr != null)
					arr.clear();
				else
					arr = new ArrayList<ChuDeFan>();		
			}
			try{
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					String[] s = new String[4];
					s[0] = jsonarray.getJSONObject(i).getString("Id");
					s[1] = jsonarray.getJSONObject(i).getString("Title");
					s[2] = jsonarray.getJSONObject(i).getString("Msisdn");
					// All four keys must be present. A missing key throws and is caught below, which
					// shows the rows added so far but skips the end-of-pages check.
					s[3] = jsonarray.getJSONObject(i).getString("CreatedOnUtc");
					arr.add(new ChuDeFan(s[0], s[1], s[2],
							s[3]));
				}
				ad.notifyDataSetChanged();

				// Example: a page of 20 threads leaves scroll loading on, while 12 threads sets
				// nextpage false until the next pull.
				if (jsonarray.length() < 20) {
					nextpage = false;
				}
			}catch(Exception e){ad.notifyDataSetChanged();}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			if (result.mTyper == obNetwork.Typer.DANHSACHCHUDE) {
				ParserDanhSachChuDe(result.mJson);
			}
		}

		// This also completes the animation of a pull ignored while this request was pending. The
		// flags are then cleared whatever the result.
		mPullRefreshListView
		.onRefreshComplete();
		loading = false;
		isloadnext = false;
		isreload = false;

	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		Toast.makeText(activity, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();

		mPullRefreshListView
				.onRefreshComplete();

		// Undoes the increment from onLastItemVisible and reopens paging, so the failed page is
		// retried on the next scroll.
		if (isloadnext) {
			currpage--;
			nextpage = true;
		}

		isloadnext = false;
		loading = false;
		isreload = false;
	}

}
