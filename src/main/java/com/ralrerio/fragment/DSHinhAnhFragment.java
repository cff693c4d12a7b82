/*
 * Shows a paged list of pictures in a pull-to-refresh list, requesting each page from the server
 * as a JSON frame sent through ConnectNetwork and receiving the answer back through the
 * INetworkCallback methods. onCreate reads theloai and id from the arguments. onCreateView sets up
 * the list views, which onActivityCreated then uses to send the request for page 0, attach the
 * adapter over arr and install the refresh and last-item listeners. Results go through
 * onResultData into the parser and reset the shared loading flags, while onErrorData rolls back a
 * failed next-page request. Tapping a row opens ImageChiTiet with the whole list, gated by
 * TaiKhoan counters and flags.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.ImageAdapter;
import com.ralrerio.msport.ImageChiTiet;
import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.Image;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.utils.DialogThongBao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSHinhAnhFragment extends Fragment implements INetworkCallback {

	private PullToRefreshListView mPullRefreshListView;
	private ArrayList<Image> arr;
	private ImageAdapter ad;
	private ListView lv;
	private Activity activity;
	private int theloai;
	private String id;

	/**
	 * Zero-based page number sent as PageNumber: raised by one per next-page request, reset to 0
	 * on refresh, lowered again when a next-page request fails.
	 */
	private int currpage = 0;

	/**
	 * loading is true while a request is outstanding, isloadnext marks that request as an append,
	 * isreload marks a pull refresh, and nextpage turns false once a page comes back short.
	 */
	private boolean isloadnext = false;
	private boolean isreload = false;
	private boolean nextpage = true;
	private boolean loading =  false;
	/**
	 * Puts both values in the arguments rather than in fields, so onCreate can read them again
	 * when the fragment is recreated.
	 */
	public static DSHinhAnhFragment newInstance(int theloai, String id){
		DSHinhAnhFragment dsha = new DSHinhAnhFragment();
		Bundle args = new Bundle();
		args.putInt("theloai", theloai);
		args.putString("id", id);
		dsha.setArguments(args);
		return dsha;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Test", "hello");
		// Retained across configuration changes; theloai and id come back from the arguments.
		setRetainInstance(true);
		theloai = getArguments().getInt("theloai");
		id = getArguments().getString("id");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		arr = new ArrayList<Image>();
		activity = getActivity();
		String frame = "";

		currpage = 0;
		loading = true;
		isloadnext =false;
		isreload = false;
		nextpage =true;

		// theloai picks the request: 0 asks for CategoryId 0 with Highlights 0, 1 asks for
		// CategoryId 0 with Highlights 1, and any other value sends id as CategoryId. PageSize 20
		// must match the below-20 test in the parser.
		if (theloai == 0) {
			frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
					+ 0
					+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"20\"}";
		} else if (theloai == 1) {
			frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
					+ 0
					+ "\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"20\"}";
		} else {
			frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
					+ id
					+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
					+ currpage + "\",\"PageSize\":\"20\"}";
		}

		ConnectNetwork con = new ConnectNetwork(activity);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.DANHSACHHINHANH);
		con.execute(frame);

		// The adapter is built over arr, which the parser fills and then signals with
		// notifyDataSetChanged.
		ad = new ImageAdapter(getActivity(), R.layout.row_itemvideo, arr);
		lv.setAdapter(ad);
		
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Ignore a pull while any request is in flight, so two responses never race to
				// fill arr; that request's end also ends this pull's indicator.
				if (loading || isreload)
					return;

				// Restarting at page 0 with nextpage true lets paging resume even after an earlier
				// short page had stopped it.
				currpage = 0;
				loading = true;
				isloadnext =false;
				isreload = true;
				nextpage =true;

				String frame = "";

				if (theloai == 0) {
					frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
							+ 0
							+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
							+ currpage + "\",\"PageSize\":\"20\"}";
				} else if (theloai == 1) {
					frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
							+ 0
							+ "\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
							+ currpage + "\",\"PageSize\":\"20\"}";
				} else {
					frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
							+ id
							+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
							+ currpage + "\",\"PageSize\":\"20\"}";
				}

				ConnectNetwork con = new ConnectNetwork(activity);
				con.setOnNetWorkCallBack(DSHinhAnhFragment.this);
				con.setTyper(Typer.DANHSACHHINHANH);
				con.execute(frame);
			}
		});
		
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Fetches only when more pages are expected and no request of any kind is pending.
				// For example, with currpage 2 this sends page 3 and marks the request as an
				// append.
				if (nextpage && !loading && !isreload
						&& !isloadnext) {
					loading = true;
					isreload = false;
					isloadnext = true;
					currpage++;
					String frame = "";
					if (theloai == 0) {
						frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
								+ 0
								+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
								+ currpage + "\",\"PageSize\":\"20\"}";
					} else if (theloai == 1) {
						frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
								+ 0
								+ "\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\""
								+ currpage + "\",\"PageSize\":\"20\"}";
					} else {
						frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getAllPictures\",\"Parameters\":{\"CategoryId\":\""
								+ id
								+ "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\""
								+ currpage + "\",\"PageSize\":\"20\"}";
					}
					ConnectNetwork con = new ConnectNetwork(activity);
					con.setOnNetWorkCallBack(DSHinhAnhFragment.this);
					con.setTyper(Typer.DANHSACHHINHANH);
					con.execute(frame);
				}
			}
		});

		
		ItemClick();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_item, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv);
		lv = mPullRefreshListView.getRefreshableView();
		lv.setClickable(true);
		lv.setItemsCanFocus(false);
		return view;
	}

	/**
	 * Decides whether a tap may open the picture viewer, handing it all of arr plus the tapped
	 * index.
	 */
	public void ItemClick() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (getActivity() != null) {
					// While free views remain in xemimg, each opening uses one and saves the count
					// through Var.store. After that, only a logged-in account with the service
					// flag may open pictures, and any other case shows one of two dialogs.
					if (TaiKhoan.xemimg > 0) {
						Intent intent = new Intent(activity,
								ImageChiTiet.class);
						if (intent != null) {
							intent.putParcelableArrayListExtra("listImg", arr);
							// Subtracts one to turn the list position into an arr index, so
							// position 1 opens arr index 0.
							intent.putExtra("position", position - 1);
							activity.startActivity(intent);
						}
						TaiKhoan.xemimg--;
						Var.store.SaveData();
					} else {
						if (TaiKhoan.isdangnhap) {
							if (TaiKhoan.isdichvu) {
								Intent intent = new Intent(activity,
										ImageChiTiet.class);
								if (intent != null) {
									intent.putParcelableArrayListExtra("listImg", arr);
									intent.putExtra("position", position - 1);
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
			}
		});
	}

	/**
	 * Returns without touching arr on a null object. An append keeps the current items, while a
	 * first load or refresh clears them before adding the new page.
	 */
	private void ParserDanhSachHinhAnh(JSONObject jsonObject) {
		if (jsonObject == null)
			return;
		
		if (isloadnext) {
			if (arr == null)
				arr = new ArrayList<Image>();
		} else {
			if (arr != null)
				arr.clear();
			else
				arr = new ArrayList<Image>();
		}

		try {
			JSONArray jsonarray = jsonObject.getJSONArray("Data");
			for (int i = 0; i < jsonarray.length(); i++) {
				int Id = jsonarray.getJSONObject(i).getInt("Id");
				String Name = jsonarray.getJSONObject(i).getString("Name");
				String Picture = jsonarray.getJSONObject(i)
						.getString("Picture");
				int PriceDownload = jsonarray.getJSONObject(i).getInt("PriceDownload");
				int PriceGift = jsonarray.getJSONObject(i).getInt("PriceGift");
				String CreatedOnUtc = jsonarray.getJSONObject(i).getString("CreatedOnUtc");
				String SourcePath = jsonarray.getJSONObject(i).getString("SourcePath");
				String DownloadLink = jsonarray.getJSONObject(i).getString("DownloadLink");
				
				arr.add(new Image(Id, Name, Picture, PriceDownload, PriceGift, CreatedOnUtc, SourcePath, DownloadLink));
			}

			ad.notifyDataSetChanged();
			// Fewer than 20 entries marks the last page. For example, 13 entries stop further
			// paging, while exactly 20 allow one more request, which may come back empty.
			if (jsonarray.length() < 20)
				nextpage = false;
		} catch (Exception e) {
			// A missing key or a wrong type stops the loop, but the entries added before it stay
			// and are shown, and nextpage is left as it was.
			ad.notifyDataSetChanged();
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		// Only picture-list results are parsed; any other type still gets the flag reset below.
		if (result != null && result.mTyper == Typer.DANHSACHHINHANH) {
			ParserDanhSachHinhAnh(result.mJson);
		}
		// Flags reset after every result, even a null one or one of another type, so loading never
		// stays stuck. The refresh indicator ends too, also that of a pull ignored meanwhile.
		mPullRefreshListView.onRefreshComplete();
		
		loading = false;
		isloadnext = false;
		isreload = false;		
	}

	@Override
	public void onErrorData(Typer type) {
		Toast.makeText(activity, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
		// A failed append steps currpage back, so the next scroll to the end asks for the same
		// page again. For example, a failed page 3 returns currpage to 2, and the next request is
		// for page 3.
		if (isloadnext){
			currpage--;
			nextpage = true;
		}
		
		isloadnext = false;
		loading= false;
		isreload = false;
	}
}
