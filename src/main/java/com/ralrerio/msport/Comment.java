/*
 * Shows one fan-club thread with its comments and lets the user post a new comment. initContent
 * sends a getThreadById request through ConnectNetwork with this activity as callback;
 * onResultData passes COMMENT_FAN replies to ParserDanhSachCommentFan, which fills listComment and
 * refreshes the adapter. Posting goes through a dialog and BinhLuan, and a successful post calls
 * initContent again to reload the thread. The loading and isreload flags block overlapping
 * pull-to-refresh requests and are reset in both the result and the error callback.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.CommentAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.ChuDeFan;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.obComment;
import com.ralrerio.object.obCommentFinish;
import com.ralrerio.ui.myDiaLog;
import com.ralrerio.utils.BinhLuan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment extends BaseActivity implements View.OnClickListener,
		INetworkCallback {
	Button back, comment;
	ListView lvcomment;
	CommentAdapter adapterComment;
	private ArrayList<obComment> listComment;
	private TextView tenFan, caucomment, ndcommet, tvbinhluan;
	/**
	 * Default with empty fields keeps chude usable when the intent carries no "fan" extra.
	 */
	private ChuDeFan chude = new ChuDeFan("", "", "", "");
	private String tenfan = "";

	private PullToRefreshListView mPullRefreshListView;

	/**
	 * isreload marks a request started by pull-to-refresh, loading any request in flight;
	 * onRefresh starts a new one only when both are false.
	 */
	private boolean isreload = false;
	private boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitietchude);

		Bundle e = getIntent().getExtras();

		if (e != null) {
			if (e.containsKey("fan")) {
				chude = e.getParcelable("fan");
			}
			if (e.containsKey("tenfan")) {
				tenfan = e.getString("tenfan");
			}
		}

		back = (Button) findViewById(R.id.btnBackcomment);
		back.setOnClickListener(this);

		comment = (Button) findViewById(R.id.btnComment);
		comment.setOnClickListener(this);

		tenFan = (TextView) findViewById(R.id.tvcomment);
		tenFan.setTypeface(Var.font1);
		tenFan.setText(tenfan);

		caucomment = (TextView) findViewById(R.id.tvCauComment);
		caucomment.setText(chude.getTen());
		caucomment.setTypeface(Var.font);

		ndcommet = (TextView) findViewById(R.id.tvNoiDungComment);
		ndcommet.setTypeface(Var.font);

		tvbinhluan = (TextView) findViewById(R.id.tvbinhluan);
		tvbinhluan.setTypeface(Var.font1);

		lvcomment = (ListView) findViewById(R.id.lvComment);
		lvcomment.setDividerHeight(0);
		comment.setBackgroundResource(R.drawable.taochude);
		initContent();

		listComment = new ArrayList<obComment>();
		adapterComment = new CommentAdapter(this, R.layout.row_itemcomment,
				listComment);

		lvcomment.setAdapter(adapterComment);
		// Each setSoftInputMode call replaces the mode, so ADJUST_RESIZE from the second call is
		// the one in effect.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Called after setContentView since it looks up the banner views in this layout.
		ViewQuangCao();
	}

	public void initContent() {
		isreload = false;
		loading = true;
		// Id is inserted without quotes, so an id of 15 becomes the JSON number "Id":15; page 0
		// with page size 20 is requested.
		String frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getThreadById\",\"Parameters\":{\"Id\":"
				+ chude.id
				+ ",\"Status\":\"2\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.COMMENT_FAN);
		con.execute(frame);
		// The pull-to-refresh view is never bound in this screen
		if (mPullRefreshListView == null) {
			return;
		}
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!loading && !isreload) {
							isreload = true;
							loading = true;
							String frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getThreadById\",\"Parameters\":{\"Id\":"
									+ chude.id
									+ ",\"Status\":\"2\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
							ConnectNetwork con = new ConnectNetwork(
									Comment.this);
							con.setOnNetWorkCallBack(Comment.this);
							con.setTyper(Typer.COMMENT_FAN);
							con.execute(frame);

						}

					}
				});

	}

	/**
	 * Dialog for a new comment on thread id. The back key cannot close it; it closes on the cancel
	 * button or after a successful post, and stays open after a failed one so the text can be sent
	 * again.
	 */
	private void showBinhLuanDialog(final String id) {
		final myDiaLog dialog_NhacCho = new myDiaLog(this);
		dialog_NhacCho.setContentView(R.layout.dialog_binhluan);
		dialog_NhacCho.show();
		dialog_NhacCho.setCancelable(false);
		dialog_NhacCho.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Khai bao
		final EditText noidung = (EditText) dialog_NhacCho
				.findViewById(R.id.noidung_comment);

		Button gui_binhluan = (Button) dialog_NhacCho
				.findViewById(R.id.gui_binhluan);
		Button thoat_binhluan = (Button) dialog_NhacCho
				.findViewById(R.id.thoat_binhluan);

		gui_binhluan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; text of spaces alone is sent.
				if (noidung.length() <= 0) {
					Toast.makeText(Comment.this, "Bạn chưa nhập nội dung bình luận.", Toast.LENGTH_SHORT).show();
				} else {

					BinhLuan binhluan = new BinhLuan(Comment.this, new obCommentFinish() {
						
						@Override
						public void Finish(boolean isfinish) {
							// On success the thread is requested again so the new comment shows.
							if(isfinish){
								initContent();
								dialog_NhacCho.dismiss();
							}
							
						}
					});
					// JSONObject.quote escapes and wraps the text, so typing He said "hi" yields
					// "He said \"hi\""; ThreadId is sent as a string, unlike Id in initContent.
					String frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"addComment\",\"Parameters\":{\"Msisdn\":\""
							+ TaiKhoan.sdt
							+ "\",\"ThreadId\":\""
							+ id
							+ "\",\"Body\":"
							+ JSONObject.quote(noidung.getText().toString())
							+ "},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";

					binhluan.CommentObj(frame);

				}

			}
		});

		thoat_binhluan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_NhacCho.dismiss();

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackcomment:
			finish();
			break;
		case R.id.btnComment:
			// Posts go to the thread loaded from the "fan" extra.
			showBinhLuanDialog(chude.id);
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Replaces the whole list on each reply. Any missing key or JSON error is swallowed after the
	 * list has already been cleared; the adapter is still told, so the rows parsed are shown.
	 */
	private void ParserDanhSachCommentFan(JSONObject jsonObject) {
		// A null reply leaves the current list and views unchanged.
		if (jsonObject != null) {
			if (listComment != null) {
				listComment.clear();
			} else {
				listComment = new ArrayList<obComment>();
			}

			try {
				// Thread text goes to the header view; each CommentDtos entry becomes one
				// obComment built from Msisdn, Body and CreatedOnUtc, kept in server order.
				JSONObject json = jsonObject.getJSONObject("Data");

				String noidungchude = json.getString("Body");

				ndcommet.setText(noidungchude);

				JSONArray jsonarr = json.getJSONArray("CommentDtos");

				for (int i = 0; i < jsonarr.length(); i++) {

					String Msisdn = jsonarr.getJSONObject(i).getString(
							"Msisdn");

					String Body = jsonarr.getJSONObject(i).getString("Body");
					String CreatedOnUtc = jsonarr.getJSONObject(i).getString(
							"CreatedOnUtc");

					listComment.add(new obComment(Msisdn, Body, CreatedOnUtc));

				}
				adapterComment.notifyDataSetChanged();

			} catch (Exception e) {
				adapterComment.notifyDataSetChanged();
			}
		}

	}
	

	@Override
	public void onResultData(obNetwork result) {
		// Only COMMENT_FAN replies are parsed, but the flags are reset for any reply so the next
		// refresh can start.
		if (result != null && result.mTyper == Typer.COMMENT_FAN) {
			ParserDanhSachCommentFan(result.mJson);
		}

		// isreload is only set inside onRefresh, so onRefreshComplete is reached only for
		// pull-to-refresh requests.
		if (isreload) {
			mPullRefreshListView.onRefreshComplete();
		}
		loading = false;
		isreload = false;
	}

	@Override
	public void onErrorData(Typer type) {
			// Shows a short error toast and clears the same flags as onResultData, so a failed
			// request does not block later refreshes; the list keeps its previous rows.
			Toast.makeText(Comment.this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
			if (isreload) {
				mPullRefreshListView.onRefreshComplete();
			}
			loading = false;
			isreload = false;
	}
}
