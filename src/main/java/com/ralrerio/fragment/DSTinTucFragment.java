/*
 * Shows a paged list of news items in a pull-to-refresh list and opens a detail screen when a row
 * is tapped. onActivityCreated, the pull listener and the last-item listener each build a JSON
 * request body from theloai, id and currpage and send it through ConnectNetwork, with this
 * fragment as the callback. onResultData hands the reply to ParserDanhSachTinTuc, which fills arr
 * and notifies the adapter, while onErrorData shows a toast and undoes a failed next-page step.
 * The flags loading, isreload, isloadnext and nextpage are shared by these paths, so that a
 * listener only starts a request when none is pending and paging stops once a page returns fewer
 * than 20 items. onCreateView must run before onActivityCreated, which uses lv,
 * mPullRefreshListView and footerView.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.adapter.TinTucAdapter;
import com.ralrerio.msport.R;
import com.ralrerio.msport.TinTucChiTiet;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TinTuc;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSTinTucFragment extends Fragment  implements INetworkCallback {

    /**
     * Items shown in the list; the parser fills it, and the click listener reads it to pick the
     * tapped item.
     */
    private ArrayList<TinTuc> arr;
    private TinTucAdapter ad;
    private Activity activity;
    /**
     * Sent as PageNumber. It starts at 0, goes up by one per next-page request, returns to 0 on
     * refresh and goes back by one when a next-page request fails.
     */
    private int currpage = 0;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * True while a next-page request is pending; it makes the parser append to arr instead of
     * clearing it.
     */
    private boolean isloadnext = false;
    /**
     * True while a pull-to-refresh request is pending.
     */
    private boolean isreload = false;
    /**
     * Turns false once a page comes back with fewer than 20 items, which blocks further paging
     * until a refresh sets it true again.
     */
    private boolean nextpage=true;
    /**
     * True while any request is pending; both listeners check it before sending.
     */
    private boolean loading = false;
    private ListView lv;
    /**
     * End-of-list row, inflated once in onCreateView and attached by the parser when paging ends.
     */
    View footerView;
    private int theloai;
    private String id;

    /**
     * theloai picks the request. 0 and 2 send the same body, 1 asks for Highlights 0, 3 filters by
     * id as CategoryId, and any other value fetches team news with id as TeamId.
     */
    public static DSTinTucFragment newInstance(int theloai,String id) {
        DSTinTucFragment fragment = new DSTinTucFragment();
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
        // Requires the fragment to be made through newInstance; with no arguments set,
        // getArguments() returns null and this line throws.
        theloai = getArguments().getInt("theloai");
        id = getArguments().getString("id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Each activity creation starts from an empty list and reset flags, then asks for page 0.
        arr = new ArrayList<TinTuc>();
        activity = getActivity();
        currpage = 0;
        loading = true;
        isloadnext = false;
        isreload = false;
        nextpage=true;
        // PageSize is always 20, which the parser's fewer-than-20 test uses to detect the last
        // page.
        String frame = "";
        if (theloai == 0) {
            frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
        } else if (theloai == 1) {
            frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
        } else if (theloai == 2) {
            frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
        }else if (theloai == 3) {//tin tuc the loai
            frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\""+ id + "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
        } else {//tin tuc cau lac bo
            frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getNewsByTeamId\",\"Parameters\":{\"TeamId\":\""+id+"\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
        }
        // The reply comes back through onResultData or onErrorData on this fragment, which is
        // registered as the callback.
        ConnectNetwork con = new ConnectNetwork(activity);
        con.setOnNetWorkCallBack(this);
        con.setTyper(Typer.DSTINTUC);
        con.execute(frame);
        //set adapter
        if(theloai==0) {
            ad = new TinTucAdapter(getActivity(), R.layout.row_itemtintuc, arr, 0);
            lv.setAdapter(ad);
        }else {
            ad = new TinTucAdapter(getActivity(), R.layout.row_itemtintuc, arr, 1);
            lv.setAdapter(ad);
        }
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loading == false && isreload == false) {
                    // Refresh restarts at page 0. Because isloadnext is false, the parser clears
                    // arr and refills it instead of appending. Paging is on again, so the
                    // end-of-list footer goes.
                    currpage = 0;
                    loading = true;
                    isloadnext = false;
                    isreload = true;
                    nextpage=true;
                    lv.removeFooterView(footerView);
                    String frame = "";
                    if(theloai==0) {
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    }else if(theloai==1){
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    }else if (theloai == 2) {
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    }else if (theloai == 3) {//tin tuc the loai
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\""+ id + "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    } else {//tin tuc cau lac bo
                        frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getNewsByTeamId\",\"Parameters\":{\"TeamId\":\""+id+"\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    }
                    ConnectNetwork con = new ConnectNetwork(activity);
                    con.setOnNetWorkCallBack(DSTinTucFragment.this);
                    con.setTyper(Typer.DSTINTUC);
                    con.execute(frame);
                }
            }
        });
        // Set a listener to be invoked when the list should be loadding next page.
        mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with 20 items shown and nothing pending, scrolling to the end moves
                // currpage from 0 to 1 and asks for page 1, which the parser appends because
                // isloadnext is true.
                if (nextpage &&loading == false && isreload == false && isloadnext == false) {
                    loading = true;
                    isreload = false;
                    isloadnext = true;
                    currpage++;
                    String frame = "";
                    if(theloai==0) {
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    }else if(theloai==1){
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    }else if (theloai == 2) {
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"0\",\"Highlights\":\"1\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    } else if (theloai == 3) {//tin tuc the loai
                        frame = "{\"Module\":\"mdl_News\",\"Command\":\"getAllNews\",\"Parameters\":{\"CategoryId\":\"" + id + "\",\"Highlights\":\"0\",\"Status\":\"2\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    } else {//tin tuc cau lac bo
                        frame = "{\"Module\":\"mdl_FanClub\",\"Command\":\"getNewsByTeamId\",\"Parameters\":{\"TeamId\":\""+id+"\"},\"PageNumber\":\"" + currpage + "\",\"PageSize\":\"20\"}";
                    }
                    ConnectNetwork con = new ConnectNetwork(activity);
                    con.setOnNetWorkCallBack(DSTinTucFragment.this);
                    con.setTyper(Typer.DSTINTUC);
                    con.execute(frame);
                }
            }
        });
        // Attaches the row click handler to the inner ListView.
        ItemClick();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_item, container, false);
        //get list view
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv);
        // The adapter, footer and click listener go on this inner ListView, while the refresh and
        // last-item listeners go on the wrapper.
        lv = mPullRefreshListView.getRefreshableView();
        lv.setClickable(true);
        lv.setItemsCanFocus(false);
        // Inflated with no parent, so the same view can be removed and added again as paging stops
        // and restarts.
        footerView = inflater.inflate(R.layout.footerhome, null);

        return view;
    }

    public void ItemClick() {
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // ListView positions count the pull-to-refresh header row, so arr index 0 is
                // position 1. The end-of-list footer row after arr opens nothing.
                if (position > arr.size()) return;
                Intent intent = new Intent(activity, TinTucChiTiet.class);
                if (intent != null) {
                    intent.putExtra("tintuc", arr.get(position-1));//header view
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Turns a reply's Data array into TinTuc items. Only a non-null reply changes arr, so a null
     * reply leaves the current list as it is.
     */
    private void ParserDanhSachTinTuc(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A next-page reply keeps the items already shown and adds to them; a first load or a
            // refresh replaces them.
            if (isloadnext == true) {
                if (arr == null) {
                    arr = new ArrayList<TinTuc>();
                }
            } else {
                if (arr != null) {
                    arr.clear();
                } else {
                    arr = new ArrayList<TinTuc>();
                }
            }
            try {
                // A missing Data array or a missing field throws. The catch then notifies the
                // adapter with whatever items were added before the failure, and nextpage is left
                // unchanged.
                JSONArray jarr = jsonObject.getJSONArray("Data");
                for (int i = 0; i < jarr.length(); i++) {
                    String Picture = jarr.getJSONObject(i).getString("Picture");
                    String Title = jarr.getJSONObject(i).getString("Title");
                    int Id = jarr.getJSONObject(i).getInt("Id");
                    String Summary = jarr.getJSONObject(i).getString("Summary");
                    String CreatedOnUtc = jarr.getJSONObject(i).getString("CreatedOnUtc");
                    String IsHot = jarr.getJSONObject(i).getString("IsHot");
                    // The replies read here carry no category, so each item gets an empty one.
                    String CategoryName="";
                    arr.add(new TinTuc(Picture, Title, Id, Summary, CreatedOnUtc, IsHot,CategoryName));

                }
                ad.notifyDataSetChanged();
                // Example: a full page of 20 leaves paging on, while a page of 7 sets nextpage
                // false and shows the footer.
                if (jarr.length() < 20) {
                    nextpage=false;
                    // Removing first keeps the footer from being attached twice; false makes the
                    // footer row not selectable.
                    lv.removeFooterView(footerView);
                    lv.addFooterView(footerView, null, false);
                }
            } catch (Exception ex) {
                ad.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResultData(obNetwork result) {
        if (result != null) {
            if (result.mTyper == Typer.DSTINTUC) {
                ParserDanhSachTinTuc(result.mJson);
            }
        }
        // This also ends the refreshing indicator of a pull ignored while this request was pending.
        mPullRefreshListView.onRefreshComplete();
        // Clearing all three flags lets either listener send a new request, even when the result
        // was null or of another type.
        loading = false;
        isloadnext = false;
        isreload = false;
    }

    @Override
    public void onErrorData(Typer type) {
        // Shows "Lỗi load dữ liệu." for any failed request.
        Toast.makeText(activity, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();
        mPullRefreshListView.onRefreshComplete();
        // Example: if page 2 fails, currpage returns to 1, so the next last-item event asks for
        // page 2 again.
        if (isloadnext == true) {
            currpage--;
            nextpage=true;
        }
        isloadnext = false;
        loading = false;
        isreload = false;
    }


}
