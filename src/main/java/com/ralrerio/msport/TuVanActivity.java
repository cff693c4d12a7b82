/*
 * Shows a paged list of football advisories in a pull-to-refresh list. The first load in onCreate,
 * a pull to refresh, and scrolling to the last item all send the same getAllAdvisorys request,
 * with Status 2 and a page size of 20. They differ only in PageNumber and in the flags they set. A
 * new request is sent only when none is pending, and onResultData or onErrorData clear the flags
 * afterwards. ParserDanhSachTuVan appends rows for a next-page load and replaces them otherwise.
 * Tapping a row opens TuVanChiTiet, limited by a free-view counter and by login and service
 * checks.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.TuVanAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.TuVan;
import com.ralrerio.object.Var;
import com.ralrerio.utils.DialogThongBao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TuVanActivity extends BaseActivity implements INetworkCallback {

	ListView lvView;
	TuVanAdapter adapterTuvan;
	Button btnback;
	private ArrayList<TuVan> listTuvan;
	private PullToRefreshListView mPullRefreshListView;
	TextView txttieude;

	/**
	 * The zero-based page number of the latest list request.
	 */
	private int currpage = 0;
	/**
	 * isloadnext is true while a next-page request is pending and tells the parser to append.
	 * isreload is true while a pull request is pending, and loading is true while any request is
	 * pending. nextpage turns false after a short page, which stops scroll loading until a pull
	 * resets it.
	 */
	private boolean isloadnext = false;
	private boolean isreload = false;
	private boolean nextpage = true;
	private boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitietmenu);
		txttieude = (TextView) findViewById(R.id.tvchitietmenu);
		txttieude.setTypeface(Var.font1);
		txttieude.setText("Tư vấn bóng đá");
		btnback = (Button) findViewById(R.id.btnBackchitietmenu);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvChitietMenu);
		lvView = mPullRefreshListView.getRefreshableView();

		lvView.setClickable(true);
		lvView.setItemsCanFocus(false);
		onItemClick();
		clickButton();

		ViewQuangCao();

		listTuvan = new ArrayList<TuVan>();
		adapterTuvan = new TuVanAdapter(this, R.layout.row_itemtuvan, listTuvan);
		lvView.setAdapter(adapterTuvan);

		// Load du lieu
		currpage = 0;
		// The first load is page 0 and counts as neither a reload nor a next page, so the parser
		// clears the list and then fills it.
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;
		String frame = "{\"Module\":\"mdl_Advisorys\",\"Command\":\"getAllAdvisorys\",\"Parameters\":{\"Status\":\"2\"},\"PageNumber\":\""
				+ currpage + "\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(TuVanActivity.this);
		con.setOnNetWorkCallBack(TuVanActivity.this);
		con.setTyper(Typer.DSTUVAN);
		con.execute(frame);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull is ignored while any request is running; that request's end
						// ends its refresh indicator.
						if (!loading && !isreload) {
							// A pull starts again from page 0 and sets nextpage back to true, so
							// paging works again even after the last page was reached.
							currpage = 0;
							loading = true;
							isloadnext = false;
							isreload = true;
							nextpage = true;
							String frame = "{\"Module\":\"mdl_Advisorys\",\"Command\":\"getAllAdvisorys\",\"Parameters\":{\"Status\":\"2\"},\"PageNumber\":\""
									+ currpage + "\",\"PageSize\":\"20\"}";
							ConnectNetwork con = new ConnectNetwork(
									TuVanActivity.this);
							con.setOnNetWorkCallBack(TuVanActivity.this);
							con.setTyper(Typer.DSTUVAN);
							con.execute(frame);
						}
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					public void onLastItemVisible() {
						// Once a page shorter than 20 rows has arrived, scrolling to the bottom
						// sends nothing more.
						if (!nextpage) {
							return;
						}

						if (!loading && !isreload && !isloadnext) {
							loading = true;
							isreload = false;
							isloadnext = true;
							// The page number goes up before the request is sent. For example,
							// after page 0, a scroll sends PageNumber 1; if that fails,
							// onErrorData steps back to 0.
							currpage++;
							String frame = "{\"Module\":\"mdl_Advisorys\",\"Command\":\"getAllAdvisorys\",\"Parameters\":{\"Status\":\"2\"},\"PageNumber\":\""
									+ currpage
									+ "\",\"PageSize\":\"20\"}";
							ConnectNetwork con = new ConnectNetwork(
									TuVanActivity.this);
							con.setOnNetWorkCallBack(TuVanActivity.this);
							con.setTyper(Typer.DSTUVAN);
							con.execute(frame);
						}
					}
				});
	}

	public void clickButton() {
		btnback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onItemClick() {
		lvView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While xemtuvan is positive, each opened item uses one view and saves it. At 0, a
				// logged-in user with the service opens items without using views, a logged-in
				// user without it sees the service dialog, and a logged-out user sees the login
				// prompt.
				if (TaiKhoan.xemtuvan > 0) {
					Intent intent = new Intent(TuVanActivity.this,
							TuVanChiTiet.class);
					if (intent != null) {
						// The list position is one ahead of the list index, so the row at position
						// 1 reads listTuvan.get(0).
						intent.putExtra("atuvan", (Parcelable) listTuvan.get(position - 1));
						startActivity(intent);
					}
					TaiKhoan.xemtuvan--;
					Var.store.SaveData();
				} else {
					if (TaiKhoan.isdangnhap) {
						if (TaiKhoan.isdichvu) {
							Intent intent = new Intent(TuVanActivity.this,
									TuVanChiTiet.class);
							if (intent != null) {
								intent.putExtra("atuvan", (Parcelable) listTuvan.get(position - 1));
								startActivity(intent);
							}
						} else
							DialogThongBao.DichVuMessage(TuVanActivity.this);
					} else {
						DialogThongBao.ThongBaoDangNhap(TuVanActivity.this);
					}
				}
			}
		});
	}

	private void ParserDanhSachTuVan(JSONObject result) {

		if (result != null) {
			// A next-page reply is added to the existing rows. A first load or a pull clears the
			// list first, so fresh data replaces the old rows.
			if (isloadnext) {
				if (listTuvan == null)
					listTuvan = new ArrayList<TuVan>();
			} else {
				if (listTuvan != null)
					listTuvan.clear();
				else
					listTuvan = new ArrayList<TuVan>();
			}

			try {
				JSONArray js = result.getJSONArray("Data");
				for (int i = 0; i < js.length(); i++) {
					int id = js.getJSONObject(i).getInt("Id");
					String Name = js.getJSONObject(i).getString("Name");
					String Picture = js.getJSONObject(i).getString("Picture");
					String Description = js.getJSONObject(i).getString(
							"Description");
					listTuvan.add(new TuVan(id, Name, Picture, Description));
				}

				adapterTuvan.notifyDataSetChanged();

				// A page with fewer rows than the 20 requested is taken as the last one. For
				// example, pages of 20, 20 and 7 rows set nextpage false after the third; an empty
				// page does the same.
				if (js.length() < 20) {
					nextpage = false;
				}

			} catch (Exception ex) {
				// Rows added before the failing entry stay in the list and are shown; nextpage is
				// left unchanged.
				adapterTuvan.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onResultData(obNetwork result) {
		// Only DSTUVAN replies are parsed, but the flags below are reset for any reply.
		if (result != null && result.mTyper == Typer.DSTUVAN) {
			ParserDanhSachTuVan(result.mJson);
		}
		// Flags reset whatever the reply holds, so the next scroll or pull can request again.
		// onRefreshComplete also ends a pull ignored while this request was pending.
		mPullRefreshListView.onRefreshComplete();

		loading = false;
		isloadnext = false;
		isreload = false;
	}

	@Override
	public void onErrorData(Typer type) {
		Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();

		// After a failed next-page load, the page number goes back, so the next scroll asks for
		// the same page again. After a failed pull or first load, the old rows stay on screen.
		if (isloadnext) {
			currpage--;
			nextpage = true;
		}

		isloadnext = false;
		loading = false;
		isreload = false;
	}

}
