/*
 * Fetches the live commentary for one match and shows it either as an HTML page in a web view or
 * as rows in a pull-to-refresh list. onCreateView inflates both views and hides them.
 * onActivityCreated needs those views: it binds the adapter to a shared row list, sends the first
 * request and installs the pull listener. Every answer lands in onResultData or onErrorData. Both
 * reset the loading and isreload flags, so a pull is dropped while a request is out. The parser
 * decides which of the two views becomes visible.
 */
package com.ralrerio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.TuongThuatAdapter;
import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TuongThuatCT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TuongThuatFragment extends Fragment implements INetworkCallback {
    /**
     * Shared with the adapter, and cleared and refilled in place, so notifyDataSetChanged shows
     * the new rows without rebinding.
     */
    private ArrayList<TuongThuatCT> aTuongThuatCT=null;
    private ListView lv;
    private TuongThuatAdapter adapterTuongThuat;
    private PullToRefreshListView mPullRefreshListView;
    private Activity activity;
    WebView wb;

    private String IdLiveScore="";
    /**
     * True only for a request started by a pull, so the callbacks end the refresh indicator only
     * in that case.
     */
    private boolean isreload=false;
    /**
     * True from sending any request until its success or error callback arrives.
     */
    private boolean loading=false;

    /**
     * The match id travels in the arguments, so a fragment the system recreates asks for the same
     * match.
     */
    public static TuongThuatFragment newInstance(String IdLiveScore) {
        TuongThuatFragment myFragment = new TuongThuatFragment();
        Bundle args = new Bundle();
        args.putString("IdLiveScore", IdLiveScore);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        activity = getActivity();
        // Reads the id that newInstance put into the arguments.
        IdLiveScore = getArguments().getString("IdLiveScore");
        aTuongThuatCT= new ArrayList<TuongThuatCT>();
        adapterTuongThuat = new TuongThuatAdapter(activity, R.layout.item_tuongthuat, aTuongThuatCT);
        // lv was set in onCreateView, which runs before onActivityCreated.
        lv.setAdapter(adapterTuongThuat);
         // Set before the first request is sent, so a pull during the initial load is ignored.
         // isreload stays false, so the answer does not call onRefreshComplete.
         loading=true;
        isreload=false;
        // Request for page 0 with size 20, with the match id placed in Parameters. The pull
        // listener sends the same frame.
        String frame="{\"Module\":\"mdl_Football\",\"Command\":\"getReportedByMatchIdVer2\",\"Parameters\":{\"MatchId\":\""+IdLiveScore+"\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
        ConnectNetwork con=new ConnectNetwork(activity);
        // The answer comes back to this fragment, and onResultData handles it only when its Typer
        // is LISTTUONGTHUAT.
        con.setOnNetWorkCallBack(this);
        con.setTyper(Typer.LISTTUONGTHUAT);
        con.execute(frame);
        // pull to refresh reloads the commentary unless a request is already running
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!loading)
                {
                    if(!isreload)
                    {
                        // Both flags are set before execute, so another pull before the answer
                        // fails the !loading check.
                        loading=true;

                        isreload=true;
                        String frame="{\"Module\":\"mdl_Football\",\"Command\":\"getReportedByMatchIdVer2\",\"Parameters\":{\"MatchId\":\""+IdLiveScore+"\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
                        ConnectNetwork con=new ConnectNetwork(activity);
                        con.setOnNetWorkCallBack(TuongThuatFragment.this);
                        con.setTyper(Typer.LISTTUONGTHUAT);
                        con.execute(frame);
                    }
                }
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.page_item_tuongthuat, container, false);
        mPullRefreshListView = (PullToRefreshListView)v.findViewById(R.id.lv);
        lv=mPullRefreshListView.getRefreshableView();
        lv.setClickable(true);
        lv.setItemsCanFocus(false);
        wb=(WebView) v.findViewById(R.id.wvTuongThuatDangDa);
        // Both views start hidden, and the parser shows one of them. After an error neither is
        // shown.
        wb.setVisibility(View.GONE);
        
        mPullRefreshListView.setVisibility(View.GONE);
        return v;
    }

    /**
     * A null response leaves the current rows untouched. Otherwise the rows are cleared first. A
     * missing field or a wrong type ends parsing silently: rows added so far stay and are shown.
     */
    private void ParserDanhSachTuongThuat(JSONObject jsonObject){
        if(jsonObject!=null)
        {
            // Normally non-null because onActivityCreated creates it. The else branch covers a
            // call made before that.
            if(aTuongThuatCT!=null)
                aTuongThuatCT.clear();
            else
                aTuongThuatCT=new ArrayList<TuongThuatCT>();
            try
            {
            	JSONObject Data = jsonObject.optJSONObject("Data");
                // "html" format is shown in the web view, anything else as a list
                if(Data.optString("Format").equalsIgnoreCase("html")){
                	wb.setVisibility(View.VISIBLE);
                	mPullRefreshListView.setVisibility(View.GONE);
                	String html = Data.optString("Data");
                	// Scripts in the returned page run only because JavaScript is turned on before
                	// the load.
                	wb.getSettings().setJavaScriptEnabled(true);
                	wb.loadDataWithBaseURL("", html, "text/html", "utf-8", "");                 	
                }else{                
	                wb.setVisibility(View.GONE);
	                mPullRefreshListView.setVisibility(View.VISIBLE);
	                // getJSONArray throws on a missing or non-array field, unlike the opt call
	                // above, so the catch ends parsing.
	                JSONArray json = Data.getJSONArray("Data");
	                for (int i = 0; i < json.length(); i++) 
	                {
	                    String Time=json.getJSONObject(i).getString("Time");
	                    String Score = json.getJSONObject(i).getString("Score");
	                    String Content = json.getJSONObject(i).getString("Content");
	                    aTuongThuatCT.add(new TuongThuatCT(Time, Score, Content));
	                }
	                // Called once after all rows are added, so the list redraws a single time.
	                adapterTuongThuat.notifyDataSetChanged();
                }
            } 
            catch (Exception e) 
            {
                // Rows added before the failure are still shown.
                adapterTuongThuat.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onResultData( final obNetwork result) {

        if(result!=null)
        {
            // Results of any other type are ignored, but the flags below are still reset.
            if(result.mTyper==Typer.LISTTUONGTHUAT)
            {
                ParserDanhSachTuongThuat(result.mJson);
            }
        }

        // Only a pull-started request has an indicator to end.
        if(isreload)
        {
            mPullRefreshListView.onRefreshComplete();
        }
        // Cleared so the next pull is accepted.
        loading=false;
        isreload=false;

    }

    @Override
    public void onErrorData(Typer type) {
        Toast.makeText(activity, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
        if(isreload)
        {
            mPullRefreshListView.onRefreshComplete();
        }
        loading=false;
        isreload=false;
    }

}
