/*
 * Fetches one news item by the id of the TinTuc in its arguments and shows it as an HTML page in a
 * WebView. A progress bar stands in for the page until the TINTUCCHITIET reply or error arrives.
 * onCreateView finds the views, and then onActivityCreated reads the TinTuc and calls LoadTinTuc.
 * Its callback builds the page from the reply's Data object.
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
import com.ralrerio.object.TinTuc;

import org.json.JSONObject;

public class TinTucFragment extends Fragment {
	private WebView wb;
	private ProgressBar progressBar;

	public TinTucFragment() {
	}

	/**
	 * The TinTuc goes into the arguments as a Parcelable, so the empty constructor used on
	 * recreation can still find it.
	 */
	public TinTucFragment(TinTuc tintuc) {
		Bundle args = new Bundle();
		args.putParcelable("tintuc", tintuc);
		setArguments(args);
	}

	private TinTuc tintuc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.itemview_tintuc, container, false);
		wb = (WebView) view.findViewById(R.id.wv);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_tintuc);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// For a fragment made with the empty constructor, getArguments() is null here.
		tintuc = getArguments().getParcelable("tintuc");
		LoadTinTuc(tintuc);
		super.onActivityCreated(savedInstanceState);
	}

	public void LoadTinTuc(TinTuc tintuc) {
		// The id is quoted in the request. Example: an id of 5 gives "Id":"5".
		String frame = "{\"Module\":\"mdl_News\",\"Command\":\"getNewsById\",\"Parameters\":{\"Id\":\""
				+ tintuc.getId() + "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(getActivity());
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				if (result != null && result.mTyper == obNetwork.Typer.TINTUCCHITIET) {
					progressBar.setVisibility(View.INVISIBLE);
					wb.setVisibility(View.VISIBLE);
					JSONObject json = result.mJson;
					if (json != null) {
						try {
							JSONObject js = json.getJSONObject("Data");
							
							String Noidung = js.getString("Body");
							// The Source text is appended as a last paragraph after the Body HTML.
							Noidung += "<p>"+js.getString("Source")+"</p>";
							// Id goes through Integer.parseInt. Non-numeric text throws, and a
							// missing key throws too. Either way the catch shows the load error
							// and leaves the WebView visible but blank.
							TinTuc aTinTuc = new TinTuc(js.getString("Picture"),
									js.getString("Title"), Integer.parseInt(js
											.getString("Id")), js
											.getString("Summary"), js.getString(
											"CreatedOnUtc"), "",
									Noidung);
							// The page has the title as a heading, then a bold summary paragraph,
							// then the body with its source paragraph.
							String html = "<html><body><div style='width:100% padding:5px'>"
									+"<h3 style='color:#023758'>"+aTinTuc.getName()+"</h3>"
									+ "<p><strong>"
									+ aTinTuc.getTomtat()
									+ "</strong></p>"
									+ aTinTuc.getNoidung()
									+ "</div></body></html>";
							wb.loadDataWithBaseURL("", html, "text/html",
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
				if (type == obNetwork.Typer.TINTUCCHITIET) {
					progressBar.setVisibility(View.INVISIBLE);
					wb.setVisibility(View.VISIBLE);
				}
			}
		});
		con.setTyper(obNetwork.Typer.TINTUCCHITIET);
		con.execute(frame);
		// The spinner shows and the WebView hides as the request starts, and the callbacks undo
		// this.
		progressBar.setVisibility(View.VISIBLE);
		wb.setVisibility(View.INVISIBLE);
	}

}
