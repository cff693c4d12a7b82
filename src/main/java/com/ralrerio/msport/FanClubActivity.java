/*
 * Lists fan clubs from mdl_FanClub getAllFanClub, 20 per page. onCreate requests page 0, a pull
 * reloads from page 0 and replaces the list, and reaching the last row requests currpage+1 and
 * appends it. The flags loading, isreload, isloadnext and nextpage are shared by these listeners
 * and the callbacks. They keep one request running at a time and stop paging once a short page
 * arrives. Tapping a row opens FanClubChiTiet with that row's aFan.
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
import com.ralrerio.adapter.FanAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.Var;
import com.ralrerio.object.aFan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FanClubActivity extends BaseActivity implements INetworkCallback {
	Button btnback;
	TextView txttieude;
	ListView lvView;
	FanAdapter adapterFan;
	private ArrayList<aFan> listFan;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Index of the last page requested, sent as PageNumber. It is rolled back when a next-page
	 * request fails.
	 */
	private int currpage = 0;

	/**
	 * True only while a next-page request is pending. The parser reads it to decide whether to
	 * append or replace.
	 */
	private boolean isloadnext = false;
	private boolean isreload = false;
	/**
	 * Turns false when a page holds fewer than 20 entries. A reload or a failed next-page request
	 * sets it back to true.
	 */
	private boolean nextpage = true;
	private boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitietmenu);

		txttieude = (TextView) findViewById(R.id.tvchitietmenu);
		txttieude.setTypeface(Var.font1);
		txttieude.setText("Fan Club");

		btnback = (Button) findViewById(R.id.btnBackchitietmenu);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvChitietMenu);

		lvView = mPullRefreshListView.getRefreshableView();
		lvView.setClickable(true);
		lvView.setItemsCanFocus(false);
		onItemClick();
		clickButton();
		ViewQuangCao();

		listFan = new ArrayList<aFan>();
		adapterFan = new FanAdapter(this, R.layout.row_itemfan, listFan);
		lvView.setAdapter(adapterFan);
		currpage = 0;
		// With loading set, pulls and scrolls are ignored until the first page returns, whose
		// onRefreshComplete also ends such an ignored pull.
		loading = true;

		isloadnext = false;
		isreload = false;
		nextpage = true;
		String frame = "{\"Module\":\"mdl_FanClub\","
				+ "\"Command\":\"getAllFanClub\"," + "\"Parameters\":{},"
				+ "\"PageNumber\":\"" + currpage + "\","
				+ "\"PageSize\":\"20\"}";

		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.DSFAN);
		con.execute(frame);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Ignored while another request is in flight, so replies for different
						// pages cannot interleave; that request's end ends the refresh indicator.
						if (loading || isreload) {
							return;
						}
						currpage = 0;
						loading = true;

						isloadnext = false;
						isreload = true;
						nextpage = true;
						String frame = "{\"Module\":\"mdl_FanClub\","
								+ "\"Command\":\"getAllFanClub\","
								+ "\"Parameters\":{}," + "\"PageNumber\":\""
								+ currpage + "\"," + "\"PageSize\":\"20\"}";

						ConnectNetwork con = new ConnectNetwork(
								FanClubActivity.this);
						con.setOnNetWorkCallBack(FanClubActivity.this);
						con.setTyper(obNetwork.Typer.DSFAN);
						con.execute(frame);
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Example: page 0 returned 20 clubs, so nextpage is still true and this
						// requests page 1. If page 1 returns 7, nextpage turns false and further
						// scrolling does nothing until a pull resets it.
						if (!nextpage || loading || isreload || isloadnext) {
							return;
						}
						loading = true;

						isreload = false;
						isloadnext = true;
						// Incremented before the frame is built, so the request carries the new
						// page number; onErrorData undoes it on failure.
						currpage++;
						String frame = "{\"Module\":\"mdl_FanClub\","
								+ "\"Command\":\"getAllFanClub\","
								+ "\"Parameters\":{}," + "\"PageNumber\":\""
								+ currpage + "\"," + "\"PageSize\":\"20\"}";

						ConnectNetwork con = new ConnectNetwork(
								FanClubActivity.this);
						con.setOnNetWorkCallBack(FanClubActivity.this);
						con.setTyper(obNetwork.Typer.DSFAN);
						con.execute(frame);
					}
				});

	}

	public void clickButton() {

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	public void onItemClick() {
		lvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(FanClubActivity.this,
						FanClubChiTiet.class);
				if (intent != null) {
					// the pull-to-refresh header occupies position 0
					intent.putExtra("aFan", listFan.get(position - 1));
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			if (result.mTyper == obNetwork.Typer.DSFAN) {
				// The parser runs before the flags below are cleared, because it needs isloadnext
				// to know whether this reply is an appended page.
				ParserDanhSachFanClub(result.mJson);
			}
		}
		// The flags are cleared on every result, including a null result or one with another
		// typer. onRefreshComplete also ends a pull ignored while this request was pending.
		mPullRefreshListView.onRefreshComplete();
		loading = false;
		isloadnext = false;
		isreload = false;
	}

	/**
	 * Runs for any typer. It toasts and clears the in-flight flags the same way onResultData does.
	 */
	@Override
	public void onErrorData(obNetwork.Typer type) {

		Toast.makeText(FanClubActivity.this, "Lỗi load dữ liệu.",
				Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
		// Only a failed next-page load rewinds currpage, so the next scroll asks for the same page
		// again. For example, if page 1 fails, currpage goes back to 0 and the retry requests 1.
		if (isloadnext) {
			currpage--;
			nextpage = true;
		}

		isloadnext = false;
		loading = false;
		isreload = false;
	}

	private void ParserDanhSachFanClub(JSONObject jsonObject) {
		if (jsonObject != null) {
			// A first load or a reload replaces the contents; a next-page reply keeps them and
			// appends.
			if (!isloadnext) {
				if (listFan != null) {
					listFan.clear();
				} else {
					listFan = new ArrayList<aFan>();
				}

			} else {
				if (listFan == null) {
					listFan = new ArrayList<aFan>();
				}

			}

			try {
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				// An entry missing Id, Name, Coach or Picture throws. Entries added before it
				// stay, and the catch still notifies the adapter but leaves nextpage unchanged.
				for (int i = 0; i < jsonarray.length(); i++) {
					String Id = jsonarray.getJSONObject(i).getString("Id");
					String Name = jsonarray.getJSONObject(i).getString("Name");
					String Coach = jsonarray.getJSONObject(i).getString("Coach");
					String Picture = jsonarray.getJSONObject(i).getString(
							"Picture");
					aFan fan = new aFan(Id, Name, Coach, Picture);
					listFan.add(fan);

				}

				adapterFan.notifyDataSetChanged();
				// The threshold matches the PageSize of 20 sent in each frame. A full last page of
				// exactly 20 leaves paging on, costing one more request that returns fewer
				// entries.
				if (jsonarray.length() < 20) {
					nextpage = false;
				}
			} catch (Exception e) {
				adapterFan.notifyDataSetChanged();
			}

		}

	}

}
