/*
 * Loads an HTML profile for the team id in its arguments and shows it in a WebView, with a
 * progress bar in its place while the request runs. onCreateView finds the views. Then
 * onActivityCreated calls LoadLichSu, whose callback swaps the bar for the WebView when the LICHSU
 * reply or error arrives.
 */
package com.ralrerio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;

import org.json.JSONObject;

public class LichSuFragment extends Fragment {
	private WebView wb;
	private ProgressBar progressBar;
	private String id;

	public LichSuFragment() {
	}

	/**
	 * id goes into the arguments, so a fragment rebuilt with the empty constructor still finds it
	 * in onActivityCreated.
	 */
	public LichSuFragment(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.itemview_lichsu, container, false);
		wb = (WebView) view.findViewById(R.id.wv);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_tintuc);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		id = getArguments().getString("id");
		LoadLichSu(id);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The request is built from the id field, not from Id. Both hold the same value when called
	 * from onActivityCreated. id is placed unquoted, so it has to be numeric text for valid JSON.
	 * Example: id "12" gives "Id":12.
	 */
	public void LoadLichSu(String Id) {
		String frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getFanClubByTeamId\",\"Parameters\":{\"Id\":"
				+ id + "},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(getActivity());
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				// Results of other typers leave the spinner showing. A missing Data or Profile key
				// ends in the catch, which shows the load error and leaves the WebView blank.
				if (result != null && result.mTyper == obNetwork.Typer.LICHSU) {
					progressBar.setVisibility(View.INVISIBLE);
					wb.setVisibility(View.VISIBLE);
					JSONObject json = result.mJson;
					if (json != null) {
						try {
							JSONObject js = json.getJSONObject("Data");
							String noidung = js.getString("Profile");
							// With an empty base URL, Profile is loaded as HTML text rather than
							// as a page address.
							wb.loadDataWithBaseURL("", noidung, "text/html",
									"utf-8", "");
						} catch (Exception e) {
							Toast.makeText(wb.getContext(), "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
						}

					}
				}
			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
				// An error only swaps the spinner for the WebView, and no message is shown.
				if (type == obNetwork.Typer.LICHSU) {
					progressBar.setVisibility(View.INVISIBLE);
					wb.setVisibility(View.VISIBLE);
				}
			}
		});
		con.setTyper(obNetwork.Typer.LICHSU);
		con.execute(frame);
		// The spinner shows and the WebView hides as the request starts, and the callbacks undo
		// this.
		progressBar.setVisibility(View.VISIBLE);
		wb.setVisibility(View.INVISIBLE);
	}
}
