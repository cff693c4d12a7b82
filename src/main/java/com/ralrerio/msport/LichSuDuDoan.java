/*
 * Shows the signed-in account's prediction history for a date range, with the account's level,
 * phone number and points above a paged pull-to-refresh list. onCreate sets the range to end today
 * and start four days earlier, sends a points request and a first list request for page 0, and
 * wires pull-to-refresh and last-item listeners that send further list requests. Each response
 * comes back through onResultData or onErrorData, which route by request type and reset the shared
 * flags loading, isreload and isloadnext that gate new requests. The two date-picker fragments
 * write the chosen date into the activity's fields and start a reload through the stored refresh
 * listener.
 */
package com.ralrerio.msport;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.LichSuDuDoanAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.aDuDoan;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class LichSuDuDoan extends BaseActivity implements INetworkCallback {

	private Button back;
	private TextView tvtieude;
	private PullToRefreshListView lvlichsu;
	private OnRefreshListener<ListView> refreshListener;
	private ListView lvdslichsu;
	private LichSuDuDoanAdapter adapterls;
	/**
	 * Zero-based page index sent as PageNumber; it is raised before a next-page request and
	 * lowered again by onErrorData if that request fails.
	 */
	private int currpage = 0;
	/**
	 * True while a next-page request is outstanding; it tells the parser to append instead of
	 * clearing the list.
	 */
	private boolean isloadnext = false;
	/**
	 * True while a reload from pull-to-refresh or a date change is outstanding; it blocks a second
	 * reload and any next-page load.
	 */
	private boolean isreload = false;
	/**
	 * Cleared once a page returns fewer than 20 items, so the last-item listener stops asking for
	 * more; each reload sets it back to true.
	 */
	private boolean nextpage = true;
	/**
	 * Set on each list request and cleared by its response; the date rows and both list listeners
	 * do nothing while it is set.
	 */
	private boolean loading = false;
	private ArrayList<aDuDoan> listdudoan = new ArrayList<aDuDoan>();

	private TextView tvSDT;
	private TextView tvSoDiem;
	private TextView tvLevel;

	private LinearLayout llNgayBatDau;
	private LinearLayout llNgayKetThuc;
	private LinearLayout llthongtintaikhoan;

	private TextView tvNgayBatDau;
	private TextView tvNgayKetThuc;

	/**
	 * Start and end dates are kept as separate day, 1-based month and year fields; the month is
	 * shifted by one when read from Calendar or a DatePicker, whose months start at 0.
	 */
	private int ngaybatdau = 0;
	private int thangbatdau = 0;
	private int nambatdau = 0;
	private int ngayketthuc = 0;
	private int thangketthuc = 0;
	private int namketthuc = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lichsududoan);
		back = (Button) findViewById(R.id.btnBack);
		back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llthongtintaikhoan = (LinearLayout) findViewById(R.id.llthongtintaikhoan);
		tvtieude = (TextView) findViewById(R.id.tvtieude);
		tvtieude.setTypeface(Var.font1);
		lvlichsu = (PullToRefreshListView) findViewById(R.id.lvlichsu);
		lvdslichsu = lvlichsu.getRefreshableView();
		lvdslichsu.setDividerHeight(0);
		lvdslichsu.setClickable(true);
		lvdslichsu.setItemsCanFocus(false);

		tvSDT = (TextView) findViewById(R.id.tvSDT);
		tvSDT.setTypeface(Var.font1);
		tvSoDiem = (TextView) findViewById(R.id.tvSoDiem);
		tvSoDiem.setTypeface(Var.font1);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvLevel.setTypeface(Var.font1);
		tvNgayBatDau = (TextView) findViewById(R.id.tvNgayBatDau);
		tvNgayBatDau.setTypeface(Var.font);
		tvNgayKetThuc = (TextView) findViewById(R.id.tvNgayKetThuc);
		tvNgayKetThuc.setTypeface(Var.font);
		llNgayKetThuc = (LinearLayout) findViewById(R.id.llNgayKetThuc);
		llNgayBatDau = (LinearLayout) findViewById(R.id.llNgayBatDau);

		final Calendar c = Calendar.getInstance();
		namketthuc = c.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to store 1-12.
		thangketthuc = c.get(Calendar.MONTH) + 1;
		ngayketthuc = c.get(Calendar.DAY_OF_MONTH);
		tvNgayKetThuc.setText(ngayketthuc + "/" + thangketthuc + "/"
				+ namketthuc);
		// Must run after the end fields are set, since the start date is derived from them.
		ngaybatdau();
		tvNgayBatDau.setText(ngaybatdau + "/" + thangbatdau + "/" + nambatdau);

		llNgayKetThuc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!loading) {
					DialogFragment newFragment = new DatePickerKetThucFragment();
					newFragment.show(getSupportFragmentManager(),
							"datePickerKetThuc");
				}

			}
		});
		llNgayBatDau.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!loading) {
					DialogFragment newFragment = new DatePickerBatDauFragment();
					newFragment
							.show(getSupportFragmentManager(), "datePickerBatDau");
				}
			}
		});

		// The points request goes out first; a non-null points response returns in onResultData
		// before the list flags are reset, so it does not unlock loading while the list request is
		// pending.
		initGetDiem();

		// load dsdudoan
		currpage = 0;
		// loading is set before the request so the date rows and list listeners stay idle until
		// onResultData or onErrorData clears it.
		loading = true;
		isloadnext = false;
		isreload = false;
		nextpage = true;

		// Dates are sent as year-month-day with zero padding, so month 3 and day 7 become 03 and
		// 07.
		String ngaybd = String.format("%04d", nambatdau) + "-"
				+ String.format("%02d", thangbatdau) + "-"
				+ String.format("%02d", ngaybatdau);
		String ngaykt = String.format("%04d", namketthuc) + "-"
				+ String.format("%02d", thangketthuc) + "-"
				+ String.format("%02d", ngayketthuc);
		// PageSize 20 matches the threshold the parser uses to decide there is no further page.
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"listBetting\",\"Parameters\":{"
				+ "\"Msisdn\":\""
				+ TaiKhoan.SessionId
				+ "\",\"Start\":\""
				+ ngaybd
				+ "\",\"End\":\""
				+ ngaykt
				+ "\"},\"PageNumber\":\""
				+ currpage
				+ "\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.DSLICHSUDUDOAN);
		con.execute(frame);

		// The adapter is bound to this list object; the parser adds to and clears this same object
		// and then notifies the adapter.
		listdudoan = new ArrayList<aDuDoan>();
		adapterls = new LichSuDuDoanAdapter(LichSuDuDoan.this,
				R.layout.item_lichsududoan, listdudoan);
		lvdslichsu.setAdapter(adapterls);

		lvlichsu
				.setOnRefreshListener(refreshListener = new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A reload is ignored while any list request is pending; that request's
						// response still calls onRefreshComplete, which ends the pull.
						if (!loading && !isreload) {
							currpage = 0;
							loading = true;
							isloadnext = false;
							isreload = true;
							nextpage = true;

							String ngaybd = String.format("%04d", nambatdau)
									+ "-" + String.format("%02d", thangbatdau)
									+ "-" + String.format("%02d", ngaybatdau);
							String ngaykt = String.format("%04d", namketthuc)
									+ "-" + String.format("%02d", thangketthuc)
									+ "-" + String.format("%02d", ngayketthuc);
							String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"listBetting\",\"Parameters\":{"
									+ "\"Msisdn\":\""
									+ TaiKhoan.SessionId
									+ "\",\"Start\":\""
									+ ngaybd
									+ "\",\"End\":\""
									+ ngaykt
									+ "\"},\"PageNumber\":\""
									+ currpage
									+ "\",\"PageSize\":\"20\"}";
							ConnectNetwork con = new ConnectNetwork(
									LichSuDuDoan.this);
							con.setOnNetWorkCallBack(LichSuDuDoan.this);
							con.setTyper(Typer.DSLICHSUDUDOAN);
							con.execute(frame);
						}

					}
				});
		lvlichsu
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// A next page is requested only when the previous page was full and no
						// request of either kind is pending.
						if (nextpage && !loading && !isreload && !isloadnext) {
							loading = true;
							isreload = false;
							isloadnext = true;
							// The page index is raised before sending; onErrorData lowers it again
							// if this request fails, so the same page is asked for next time.
							currpage++;

							String ngaybd = String.format("%04d", nambatdau)
									+ "-" + String.format("%02d", thangbatdau)
									+ "-" + String.format("%02d", ngaybatdau);
							String ngaykt = String.format("%04d", namketthuc)
									+ "-" + String.format("%02d", thangketthuc)
									+ "-" + String.format("%02d", ngayketthuc);
							String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"listBetting\",\"Parameters\":{"
									+ "\"Msisdn\":\""
									+ TaiKhoan.SessionId
									+ "\",\"Start\":\""
									+ ngaybd
									+ "\",\"End\":\""
									+ ngaykt
									+ "\"},\"PageNumber\":\""
									+ currpage
									+ "\",\"PageSize\":\"20\"}";
							ConnectNetwork con = new ConnectNetwork(
									LichSuDuDoan.this);
							con.setOnNetWorkCallBack(LichSuDuDoan.this);
							con.setTyper(Typer.DSLICHSUDUDOAN);
							con.execute(frame);
						}
					}
				});
		// end load ds dudoan
		ViewQuangCao();
	}

	/**
	 * Sets the start date four days before the end date. If the end day is 4 or less, the start
	 * falls in the previous month: for end day 2 of month 1, the start is month 12 of the previous
	 * year, day 31 - (4 - 2) = 29. Otherwise only the day drops by 4, so end day 10 gives start
	 * day 6 in the same month.
	 */
	private void ngaybatdau() {
		if (ngayketthuc <= 4) {
			if (thangketthuc == 1) {
				nambatdau = namketthuc - 1;
				thangbatdau = 12;
				ngaybatdau = songaytrongthang(thangbatdau, nambatdau)
						- (4 - ngayketthuc);
			} else {
				nambatdau = namketthuc;
				thangbatdau = thangketthuc - 1;
				ngaybatdau = songaytrongthang(thangbatdau, nambatdau)
						- (4 - ngayketthuc);
			}
		} else {
			nambatdau = namketthuc;
			thangbatdau = thangketthuc;
			ngaybatdau = ngayketthuc - 4;
		}

	}

	/**
	 * Returns the number of days in a 1-based month, using the Gregorian leap rule for February:
	 * years divisible by 400, or by 4 but not by 100, give 29. A month outside 1-12 falls to the
	 * default of 31.
	 */
	private int songaytrongthang(int thang, int nam) {
		int ngay = 31;
		switch (thang) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			ngay = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			ngay = 30;
			break;
		case 2:
			if ((nam % 400 == 0) || (nam % 4 == 0 && nam % 100 != 0))
				ngay = 29;
			else
				ngay = 28;
			break;

		default:
			break;
		}
		return ngay;
	}

	public static class DatePickerBatDauFragment extends DialogFragment implements
			OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The cast requires this fragment to be shown from this activity, which the start-date
			// row's click handler does.
			LichSuDuDoan activity = (LichSuDuDoan) getActivity();
			// Use the selected start date as the default date in the picker
			int year = activity.nambatdau;
			// DatePickerDialog takes a 0-based month, so the stored 1-based month is reduced by
			// one.
			int month = activity.thangbatdau - 1;
			int day = activity.ngaybatdau;
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			LichSuDuDoan activity = (LichSuDuDoan) getActivity();
			activity.ngaybatdau = day;
			activity.thangbatdau = month + 1;
			activity.nambatdau = year;
			activity.tvNgayBatDau.setText(activity.ngaybatdau + "/" + activity.thangbatdau + "/"
					+ activity.nambatdau);
			// Shows the list refreshing and runs the refresh listener, which reloads page 0 with
			// the new start date.
			activity.lvlichsu.setRefreshing();
			// onRefresh acts only when no list request is pending; otherwise the new start date is
			// stored and shown but no list is fetched for it.
			activity.refreshListener.onRefresh(activity.lvlichsu);
		}
	}

	public static class DatePickerKetThucFragment extends DialogFragment implements
			OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			LichSuDuDoan activity = (LichSuDuDoan) getActivity();
			// Use the selected end date as the default date in the picker
			int year = activity.namketthuc;
			// The stored 1-based month is turned back into the 0-based month DatePickerDialog
			// expects.
			int month = activity.thangketthuc - 1;
			int day = activity.ngayketthuc;

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			LichSuDuDoan activity = (LichSuDuDoan) getActivity();
			activity.ngayketthuc = day;
			activity.thangketthuc = month + 1;
			activity.namketthuc = year;
			activity.tvNgayKetThuc.setText(activity.ngayketthuc + "/" + activity.thangketthuc + "/"
					+ activity.namketthuc);
			// Shows the list refreshing and runs the refresh listener, which reloads page 0 with
			// the new end date.
			activity.lvlichsu.setRefreshing();
			// As with the start date, the reload is skipped if a list request is still pending.
			activity.refreshListener.onRefresh(activity.lvlichsu);
		}
	}

	// lay diem tai khoan
	public void initGetDiem() {
		// Asks for the account's points, phone number and level; the request is tagged
		// GETDIEMDUDOAN so onResultData fills the header rather than the list.
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"getPoint\",\"Parameters\":{"
				+ "\"Msisdn\":\""
				+ TaiKhoan.SessionId
				+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.GETDIEMDUDOAN);
		con.execute(frame);
	}

	// lay danh sach lich su du doan
	private void ParserDanhSachLichSuDuDoan(JSONObject jsonObject) {
		// A null response leaves the list unchanged; onResultData then still clears the flags.
		if (jsonObject != null) {
			// A next-page response appends to the current items; any other response (first load,
			// reload or date change) clears them first, so the list holds only the new range.
			if (isloadnext) {
				if (listdudoan == null)
					listdudoan = new ArrayList<aDuDoan>();
			} else {
				if (listdudoan != null)
					listdudoan.clear();
				else
					listdudoan = new ArrayList<aDuDoan>();
			}
			try {
				// A missing Data array or a missing field throws and lands in the catch, keeping
				// whatever items were added before the failure.
				JSONArray jsonarray = jsonObject.getJSONArray("Data");
				for (int i = 0; i < jsonarray.length(); i++) {
					String logodoi1 = jsonarray.getJSONObject(i).getString(
							"HomeLogo");
					String tendoi1 = jsonarray.getJSONObject(i).getString(
							"HomeName");
					String logodoi2 = jsonarray.getJSONObject(i).getString(
							"AwayLogo");
					String tendoi2 = jsonarray.getJSONObject(i).getString(
							"AwayName");
					String tysodoi1 = jsonarray.getJSONObject(i).getString(
							"HomeScore");
					String tysodoi2 = jsonarray.getJSONObject(i).getString(
							"AwayScore");
					String ngaydudoan = jsonarray.getJSONObject(i).getString(
							"CreateOnUtc");
					String loaidudoan = jsonarray.getJSONObject(i).getString(
							"Choice");
					String trangthaidudoan = jsonarray.getJSONObject(i)
							.getString("Status");
					String tylecuoc = jsonarray.getJSONObject(i).getString(
							"Odd");
					String muccuoc = jsonarray.getJSONObject(i).getString(
							"Stake");
					String nhanduoc = jsonarray.getJSONObject(i).getString(
							"RealStake");
					listdudoan
							.add(new aDuDoan(logodoi1, tendoi1, logodoi2,
									tendoi2, tysodoi1, tysodoi2, ngaydudoan,
									loaidudoan, trangthaidudoan, tylecuoc,
									muccuoc, nhanduoc));
				}
				adapterls.notifyDataSetChanged();
				// A page of fewer than 20 items is treated as the last one, so 13 items stop
				// further next-page loads; exactly 20 allows another request, which may return
				// zero items.
				if (jsonarray.length() < 20)
					nextpage = false;
			} catch (Exception e) {
				// nextpage is left as it was here, so a page that fails to parse does not stop
				// later loads.
				adapterls.notifyDataSetChanged();
			}
		}
	}

	// lay du lieu
	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			// Responses are routed by the type set with setTyper before execute.
			if (result.mTyper == Typer.DSLICHSUDUDOAN) {
				ParserDanhSachLichSuDuDoan(result.mJson);
			} else if (result.mTyper == Typer.GETDIEMDUDOAN) {
				try {
					JSONObject jsonObject = result.mJson.getJSONObject("Data");
					String Order = jsonObject.getString("Order");
					String Msisdn = jsonObject.getString("Msisdn");
					String Point = jsonObject.getString("Point");
					// The account header is shown only when all three fields parse; any failure
					// hides it.
					llthongtintaikhoan.setVisibility(View.VISIBLE);
					tvLevel.setText(Order);
					tvSDT.setText(Msisdn);
					tvSoDiem.setText(Point);
				} catch (Exception ex) {
					llthongtintaikhoan.setVisibility(View.GONE);
				}
			}
		}
		// The points response leaves the flags to the list request, which may still be pending.
		if (result != null && result.mTyper == Typer.GETDIEMDUDOAN)
			return;
		// The flags are cleared after every other response, including a null one, so later loads
		// are no longer blocked. onRefreshComplete also ends a pull ignored while it was pending.
		lvlichsu.onRefreshComplete();
		loading = false;
		isloadnext = false;
		isreload = false;
	}

	@Override
	public void onErrorData(Typer type) {
		Toast.makeText(LichSuDuDoan.this, "Lỗi load dữ liệu.",
				Toast.LENGTH_SHORT).show();
		// Errors of either request type reach this handler, so a failed points request also clears
		// the list flags.
		lvlichsu.onRefreshComplete();
		if (isloadnext) {
			// A failed next-page request rolls the page index back and allows the same page to be
			// asked for again.
			currpage--;
			nextpage = true;
		}
		isloadnext = false;
		loading = false;
		isreload = false;
	}
	// end lay danh sach lich su du doan

}
