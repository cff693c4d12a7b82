/*
 * Shows a paged, pull-to-refresh list of videos, requested as JSON 20 items a page. onCreateView
 * finds the list and footer. onActivityCreated must run after it, because it sends the page 0
 * request and wires the refresh, last-item and click listeners onto those views. Each reply
 * reaches onResultData, which fills the shared arr through ParserDanhSachVideo and then clears the
 * loading, isreload and isloadnext flags. onErrorData clears the same flags and rolls back a
 * failed next page. The listeners start a request only when none of theirs is pending.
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
import com.ralrerio.adapter.VideoAdapter;
import com.ralrerio.msport.R;
import com.ralrerio.msport.VideoChiTiet;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.Video;
import com.ralrerio.utils.DialogThongBao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSVideoFragment extends Fragment implements INetworkCallback {

	private PullToRefreshListView mPullRefreshListView;
	private ListView lv;
	private int theloai;
	private String id;
	private VideoAdapter ad;
	/**
	 * Backing list held by the adapter and passed whole to VideoChiTiet. The parser clears or
	 * appends to this same instance, so notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<Video> arr;
	private Activity activity;
	/**
	 * End-of-list row that cannot be selected. It is added after a short page and removed on
	 * reload.
	 */
	private View footerView;
	/**
	 * Zero-based page sent as PageNumber. It rises by one for each next-page request and drops
	 * back when that request fails.
	 */
	private int currpage = 0;
	/**
	 * True while a next-page request is pending. The parser then appends instead of replacing, and
	 * onErrorData undoes the page step.
	 */
	private boolean isloadnext = false;
	/**
	 * True while a pull-to-refresh request is pending.
	 */
	private boolean isreload = false;
	/**
	 * Cleared once a page shorter than 20 items arrives, which stops last-item loading until a
	 * reload sets it again.
	 */
	private boolean nextpage = true;
	/**
	 * True while any request started here is pending.
	 */
	private boolean loading = false;

	/**
	 * theloai picks the query. 0 and 2 ask for Highlights 1 across all categories, 1 asks for
	 * Highlights 0, and any other value filters by CategoryId = id.
	 */
	public static DSVideoFragment newInstance(int theloai, String id) {
		DSVideoFragment fragment = new DSVideoFragment();
		Bundle args = new Bundle();
		args.putInt("theloai", theloai);
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Test", "hello");
		// Retained across configuration changes; theloai and id come back from the arguments.
		setRetainInstance(true);
		// getArguments() is null for an instance made without newInstance, so the fragment has to
		// be created through it.
		theloai = getArguments().getInt("theloai");
		id = getArguments().getString("id");

	}

	

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// A fresh empty list each time the activity is created, so a retained instance does not
		// keep the old rows.
		arr = new ArrayList<Video>();
		activity = DSVideoFragment.this.getActivity();

		currpage = 0;
		// loading blocks both listeners until onResultData or onErrorData clears it.
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;
		String frame;
		if (theloai == 0) {
			frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
					+ "\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"20\"}";
		} else if (theloai == 1) {
			frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
					+ "\"CategoryId\":\"0\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"20\"}";
		} else if (theloai == 2) {
			frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
					+ "\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"20\"}";
		} else {
			// Example: theloai 3 with id "7" asks for CategoryId "7", Highlights "0", Status "2",
			// PageNumber "0" and PageSize "20".
			frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
					+ "\"CategoryId\":\""
					+ id
					+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"20\"}";
		}
		ConnectNetwork con = new ConnectNetwork(activity);
		// Replies come back to this fragment. The DSVIDEO typer lets onResultData tell this reply
		// apart from others.
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.DSVIDEO);
		con.execute(frame);
		// Adapter mode 0 is used only for theloai 0, and every other value uses mode 1.
		if (theloai == 0) {
			ad = new VideoAdapter(getActivity(), R.layout.row_itemvideo, arr, 0);
			lv.setAdapter(ad);

		} else {

			ad = new VideoAdapter(getActivity(), R.layout.row_itemvideo, arr, 1);
			lv.setAdapter(ad);

		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull while any request is pending is ignored. A reload resets to page 0 and
				// lets next-page loading start again, so the end-of-list footer goes.
				if (!loading && !isreload) {

					currpage = 0;
					loading = true;
					isloadnext = false;
					isreload = true;
					nextpage = true;
					lv.removeFooterView(footerView);
					String frame;
					if (theloai == 0) {
						frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
								+ "\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
								+ currpage + "\",\"PageSize\":\"20\"}";
					} else if (theloai == 1) {
						frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
								+ "\"CategoryId\":\"0\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
								+ currpage + "\",\"PageSize\":\"20\"}";
					} else if (theloai == 2) {
						frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
								+ "\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
								+ currpage + "\",\"PageSize\":\"20\"}";
					} else {
						frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
								+ "\"CategoryId\":\""
								+ id
								+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
								+ currpage + "\",\"PageSize\":\"20\"}";
					}
					ConnectNetwork con = new ConnectNetwork(activity);
					con.setOnNetWorkCallBack(DSVideoFragment.this);
					con.setTyper(obNetwork.Typer.DSVIDEO);
					con.execute(frame);

				}
			}

		});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Once nextpage is false the last page was short, so reaching the end of the list
				// does nothing.
				if (nextpage) {
					if (!loading && !isreload && !isloadnext) {
						loading = true;
						isreload = false;
						isloadnext = true;
						// The page is advanced before the request is sent. Example: after page 0
						// has loaded, reaching the end asks for page 1.
						currpage = currpage + 1;
						String frame;
						if (theloai == 0) {
							frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
									+ "\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
									+ currpage + "\",\"PageSize\":\"20\"}";
						} else if (theloai == 1) {
							frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
									+ "\"CategoryId\":\"0\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
									+ currpage + "\",\"PageSize\":\"20\"}";
						} else if (theloai == 2) {
							frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
									+ "\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
									+ currpage + "\",\"PageSize\":\"20\"}";
						} else {
							frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getAllVideos\",\"Parameters\":{"
									+ "\"CategoryId\":\""
									+ id
									+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
									+ currpage + "\",\"PageSize\":\"20\"}";
						}
						ConnectNetwork con = new ConnectNetwork(activity);
						con.setOnNetWorkCallBack(DSVideoFragment.this);
						con.setTyper(obNetwork.Typer.DSVIDEO);
						con.execute(frame);
					}
				}
			}

		});

		// The click listener needs lv from onCreateView, and it reads arr only at click time.
		ItemClick();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_item, container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv);
		// lv is the inner ListView. The other methods use it for the adapter, the footer and
		// clicks.
		lv = mPullRefreshListView.getRefreshableView();
		lv.setClickable(true);
		lv.setItemsCanFocus(false);
		// Inflated with no parent so it can be added later as a list footer.
		footerView = inflater.inflate(R.layout.footerhome, null);
		return view;

	}

	/**
	 * Opens VideoChiTiet at the tapped row with the whole list. While TaiKhoan.xemvideo is above
	 * zero, each open uses one of that count. After that, only a logged-in user with isdichvu set
	 * can open a video, and other users get a dialog.
	 */
	public void ItemClick() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the pull-to-refresh header row; the end-of-list footer row
				// after arr opens nothing.
				if (position > arr.size()) return;
				if (TaiKhoan.xemvideo > 0) {
					Intent intent = new Intent(activity, VideoChiTiet.class);
					if (intent != null) {
						// Example: tapping the first video row gives position 1, which opens index
						// 0.
						intent.putExtra("po", position - 1);
						intent.putParcelableArrayListExtra("listvideo", arr);
						activity.startActivity(intent);
					}
					// The count drops after each open and is saved at once.
					TaiKhoan.xemvideo--;
					Var.store.SaveData();
				} else {
					if (TaiKhoan.isdangnhap) {
						if (TaiKhoan.isdichvu) {
							Intent intent = new Intent(activity,
									VideoChiTiet.class);
							if (intent != null) {
								intent.putExtra("po", position - 1);
								intent.putParcelableArrayListExtra("listvideo",
										arr);
								activity.startActivity(intent);
							}
						} else {
							DialogThongBao.DichVuMessage(activity);

						}

					} else {

						DialogThongBao.ThongBaoDangNhap(activity);

					}
				}
			}
		});

	}

	/**
	 * Reads the Data array of a reply into arr. A next-page reply appends, while a first-page or
	 * reload reply replaces the rows. A null jsonObject changes nothing.
	 */
	private void ParserDanhSachVideo(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (isloadnext) {
				if (arr == null) {
					arr = new ArrayList<Video>();
				}
			} else {
				if (arr != null) {
					arr.clear();
				} else {
					arr = new ArrayList<Video>();
				}
			}
			try {
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					// A missing or mistyped key throws here. The catch ends parsing, and the items
					// already added stay in arr and are shown.
					int Id = jsonarray.getJSONObject(i).getInt("Id");
					String Name = jsonarray.getJSONObject(i).getString("Name");
					String Picture = jsonarray.getJSONObject(i).getString(
							"Picture");
					int PriceDownload = jsonarray.getJSONObject(i).getInt(
							"PriceDownload");
					int PriceGift = jsonarray.getJSONObject(i).getInt(
							"PriceGift");
					String CreatedOnUtc = jsonarray.getJSONObject(i).getString(
							"CreatedOnUtc");
					String SourcePath = jsonarray.getJSONObject(i).getString(
							"SourcePath");
					arr.add(new Video(Id, Name, Picture, PriceDownload,
							PriceGift, CreatedOnUtc, SourcePath));
				}
				ad.notifyDataSetChanged();
				// a short page means there are no more pages to load
				if (jsonarray.length() < 20) {
					// Example: a page of 13 items stops paging. A page of exactly 20 keeps it on,
					// and the following request may then return 0 items, which ends it.
					nextpage = false;
					// Removing the footer first keeps it from being added twice when another short
					// page arrives.
					lv.removeFooterView(footerView);
					lv.addFooterView(footerView, null, false);
				}
			} catch (Exception e) {
				// On a parse failure, nextpage and the footer stay as they were.
				ad.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		// A reply of another typer skips parsing but still clears the flags below.
		if (result != null && result.mTyper == obNetwork.Typer.DSVIDEO) {
			ParserDanhSachVideo(result.mJson);

		}
		// onRefreshComplete ends the refresh indicator, also of a pull ignored while this request
		// was pending.
		mPullRefreshListView.onRefreshComplete();
		// Clearing these flags lets the listeners start the next request.
		loading = false;
		isloadnext = false;
		isreload = false;
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		Toast.makeText(activity,
				"Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
		// Only a failed next-page request steps currpage back and turns paging on again, so the
		// next last-item event asks for the same page. Example: a failed request for page 2 leaves
		// currpage at 1.
		if (isloadnext) {
			currpage = currpage - 1;
			nextpage = true;
		}
		isloadnext = false;
		loading = false;
		isreload = false;

	}

}
