/*
 * Shows one match's detail screen. The match id from the launching intent and the stored phone
 * number build a JSON request, and the reply fills the header (teams, logos, score, time, status)
 * and a four-tab pager whose buttons light up with the selected page. Both network requests report
 * back through onResultData, which routes on the request type: the details reply goes to
 * ParserTuongThuat, and the follow reply toggles the follow label. Each successfully parsed load
 * schedules matchReloader five minutes later on a Handler, and the back button and onDestroy
 * cancel it.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.adapter.PageChiTietDoiBongAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.TuongThuat;
import com.ralrerio.object.Var;
import com.ralrerio.object.obRate;
import com.ralrerio.utils.DialogThongBao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveScoreChiTietDangDa extends BaseActivity implements
		View.OnClickListener, INetworkCallback {

	private Button btn_TuongThuat, btn_DoiHinh, btn_tyle, btn_DuDoan, btnBackChiTietDangDa, btn_PhongDo;
	private TextView tvDangDa, tvThoiGianCTDangDa, tvDoi1CTDangDa,
			tvKetQuaCTDangDa, tvDoi2CTDangDa, tvTenSanCTDangDa, btn_theodoisms;
	/**
	 * The last parsed match, rebuilt on each successful load and handed to the pager adapter.
	 */
	private TuongThuat aTuongThuat;
	private ImageView imgLogoDoi1CTDangDa, imgLogoDoi2CTDangDa, ivNhapNhayCT;
	/**
	 * Match id from the "id" extra. It stays empty when the extra is absent and is placed as-is in
	 * both request frames.
	 */
	private String id="";
	/**
	 * 0 shows the follow label and any other value the cancel label. It is set from each details
	 * load and flipped locally when the follow request returns code 2.
	 */
	private int FollowStatus=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitietlivescoredangda);
		// The id must be read before initContent below, because the request frame embeds it.
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			if (extras.containsKey("id"))
				id = extras.getString("id");			
		}
		btnBackChiTietDangDa = (Button) findViewById(R.id.btnBackChiTietDangDa);
		btnBackChiTietDangDa.setOnClickListener(this);
		btn_DuDoan = (Button) findViewById(R.id.btn_DuDoan);
		btn_DuDoan.setOnClickListener(this);
		btn_DuDoan.setTypeface(Var.font1);
		btn_tyle = (Button) findViewById(R.id.btn_tyle);
		btn_tyle.setOnClickListener(this);
		btn_tyle.setTypeface(Var.font1);
		btn_PhongDo = (Button) findViewById(R.id.btn_PhongDo);
		btn_PhongDo.setOnClickListener(this);
		btn_PhongDo.setTypeface(Var.font1);
		btn_DoiHinh = (Button) findViewById(R.id.btn_DoiHinh);
		btn_DoiHinh.setOnClickListener(this);
		btn_DoiHinh.setTypeface(Var.font1);
		btn_TuongThuat = (Button) findViewById(R.id.btn_TuongThuat);
		btn_TuongThuat.setOnClickListener(this);
		btn_TuongThuat.setTypeface(Var.font1);
		tvDangDa = (TextView) findViewById(R.id.tvDangDa);
		tvDangDa.setTypeface(Var.font1);
		tvThoiGianCTDangDa = (TextView) findViewById(R.id.tvThoiGianCTDangDa);
		tvThoiGianCTDangDa.setTypeface(Var.font);
		tvDoi1CTDangDa = (TextView) findViewById(R.id.tvDoi1CTDangDa);
		tvDoi1CTDangDa.setTypeface(Var.font1);
		tvKetQuaCTDangDa = (TextView) findViewById(R.id.tvKetQuaCTDangDa);
		tvKetQuaCTDangDa.setTypeface(Var.font1);
		tvDoi2CTDangDa = (TextView) findViewById(R.id.tvDoi2CTDangDa);
		tvDoi2CTDangDa.setTypeface(Var.font1);
		tvTenSanCTDangDa = (TextView) findViewById(R.id.tvTenSanCTDangDa);
		tvTenSanCTDangDa.setTypeface(Var.font);
		ivNhapNhayCT = (ImageView) findViewById(R.id.ivNhapNhayCT);
		imgLogoDoi1CTDangDa = (ImageView) findViewById(R.id.imgLogoDoi1CTDangDa);
		imgLogoDoi2CTDangDa = (ImageView) findViewById(R.id.imgLogoDoi2CTDangDa);
		viewPager_tuongthuat = (ViewPager) findViewById(R.id.viewPager_tuongthuat);
		progress_lvchitietdangda = (ProgressBar) findViewById(R.id.progress_lvchitietdangda);
		// The spinner stays visible and the pager hidden until a parse succeeds.
		progress_lvchitietdangda.setVisibility(View.VISIBLE);
		viewPager_tuongthuat.setVisibility(View.GONE);		
		btn_theodoisms = (TextView) findViewById(R.id.btn_theodoisms);
		btn_theodoisms.setOnClickListener(this);
		 // Starts the first details load; later loads come from matchReloader.
		 initContent();
		 ViewQuangCao();
	}

	private ViewPager viewPager_tuongthuat;
	private ProgressBar progress_lvchitietdangda;

	/**
	 * Resets all four tab buttons to grey, then highlights one: page 0 highlights btn_PhongDo, 1
	 * btn_tyle, 2 btn_DoiHinh, and any other value btn_TuongThuat. This matches the setCurrentItem
	 * targets in onClick, so a swipe and a button press light the same button.
	 */
	private void init_button(int page)
	{
		btn_tyle.setBackgroundColor(0xfff4f4f4);
		btn_PhongDo.setBackgroundColor(0xfff4f4f4);
		btn_DoiHinh.setBackgroundColor(0xfff4f4f4);
		btn_TuongThuat.setBackgroundColor(0xfff4f4f4);
		btn_tyle.setTextColor(0xff8d8d8d);
		btn_PhongDo.setTextColor(0xff8d8d8d);
		btn_DoiHinh.setTextColor(0xff8d8d8d);
		btn_TuongThuat.setTextColor(0xff8d8d8d);
		if(page==0)
		{
			btn_PhongDo.setBackgroundColor(0xff596372);
			btn_PhongDo.setTextColor(0xffffffff);
		}
		else if(page==1)
		{
			btn_tyle.setBackgroundColor(0xff596372);
			btn_tyle.setTextColor(0xffffffff);
		}
		else if(page==2)
		{
			btn_DoiHinh.setBackgroundColor(0xff596372);
			btn_DoiHinh.setTextColor(0xffffffff);
		}
		else 
		{
			btn_TuongThuat.setBackgroundColor(0xff596372);
			btn_TuongThuat.setTextColor(0xffffffff);
		}
	}
	/**
	 * Builds the frame by concatenating id and TaiKhoan.sdt into the string as they are. The
	 * TUONGTHUATCHITIET tag is what makes onResultData pass the reply to ParserTuongThuat.
	 */
	public void initContent() {
		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"getMatchesByIdVer2\",\"Parameters\":{\"Id\":\""
				+ id
				+ "\",\"Msisdn\":\""
				+ TaiKhoan.sdt
				+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.TUONGTHUATCHITIET);
		con.execute(frame);
	}
	/**
	 * Uses the same frame shape as initContent with the followMatch command and no follow or
	 * unfollow flag. The DANGKYTHEODOI tag makes onResultData toggle FollowStatus from the reply.
	 */
	public void initDangKySMS() {
		String frame = "{\"Module\":\"mdl_Football\",\"Command\":\"followMatch\",\"Parameters\":{\"Id\":\""
				+ id
				+ "\",\"Msisdn\":\""
				+ TaiKhoan.sdt
				+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.DANGKYTHEODOI);
		con.execute(frame);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackChiTietDangDa:
			 // Cancels the pending reload before finishing, so no load is started for a closing
			 // screen.
			 handler.removeCallbacks(matchReloader);
			finish();
			break;
		case R.id.btn_theodoisms:
			// Following needs a logged-in account. Otherwise DialogThongBao.ThongBaoDangNhap is
			// shown and no request is sent.
			if (TaiKhoan.isdangnhap)
				initDangKySMS();
			else
				DialogThongBao.ThongBaoDangNhap(LiveScoreChiTietDangDa.this);
			break;
		case R.id.btn_DuDoan:
			// Page indices here follow the same mapping as init_button.
			viewPager_tuongthuat.setCurrentItem(0);
			break;
		case R.id.btn_PhongDo:
			viewPager_tuongthuat.setCurrentItem(0);
			break;
		case R.id.btn_tyle:
			viewPager_tuongthuat.setCurrentItem(1);
			break;
		case R.id.btn_DoiHinh:
			viewPager_tuongthuat.setCurrentItem(2);
			break;
		case R.id.btn_TuongThuat:
			viewPager_tuongthuat.setCurrentItem(3);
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
		// Removing matchReloader ends its self-reposting chain. Without this, run() would keep
		// calling initContent after the activity is gone.
		if (handler != null) {
			handler.removeCallbacks(matchReloader);
		}

	}
	/**
	 * Keeps the tab highlight in step with swipes by passing each selected page to init_button.
	 */
	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
		
        @Override
        public void onPageSelected(int position) {
            init_button(position);
        }
    }

	/**
	 * Fills the header and rebuilds the pager from the "Data" object. Any exception ends the
	 * update silently, leaving the views as they were but the spinner hidden.
	 */
	private void ParserTuongThuat(JSONObject jsonObject) {
		// A null reply changes nothing, not even the spinner.
		if (jsonObject != null) {
			try {
				JSONObject json = jsonObject.getJSONObject("Data");
				// Slots 0 to 12 feed the TuongThuat constructor in order, and only temp[10] is
				// converted to int.
				String temp[] = new String[13];
				temp[0] = json.optString("Home", "");
				temp[1] = json.optString("LogoHome", "");
				temp[2] = json.optString("Away", "");
				temp[3] = json.optString("LogoAway", "");
				temp[4] = json.optString("StatusText", "");
				temp[5] = json.optString("DateTime", "");
				temp[6] = json.optString("Result", "");
				temp[7] = json.optString("FitnessInfo", "");
				temp[8] = json.optString("ProbableInfo", "");
				temp[9] = json.optString("BetInfo", "");
				temp[10] = json.optString("Status", "");
				temp[11]= json.optString("ShortHome", "");
				temp[12]= json.optString("ShortAway", "");
				// Defaults to 0 when absent, which shows the follow label.
				FollowStatus = json.optInt("FollowStatus",0);
				if(FollowStatus==0)
					btn_theodoisms.setText("Theo dõi trận đấu qua SMS");
				else
					btn_theodoisms.setText("Hủy theo dõi trận đấu qua SMS");
				ArrayList<obRate> rates = new ArrayList<obRate>();
				// Updates the shared TaiKhoan.TotalGold on every load, using 0 when the field is
				// missing.
				TaiKhoan.TotalGold=json.optLong("TotalGold", 0);
				// Rates is skipped when missing, empty, or the text "null", which is how a JSON
				// null prints. Any other non-array value makes getJSONArray throw and sends the
				// whole update to the catch.
				if (json.has("Rates") && json.get("Rates").toString().length()>0 && !json.get("Rates").toString().equalsIgnoreCase("null")) {
					JSONArray Rates = json.getJSONArray("Rates");
					for (int i = 0; i < Rates.length(); i++) {
						JSONObject aRate = Rates.getJSONObject(i);
						int BetType = aRate.optInt("BetType", 0);
						int Rowline = aRate.optInt("Rowline", 0);
						String Odd = aRate.optString("Odd", "");
						String HomeRate = aRate.optString("HomeRate", "");
						String AwayRate = aRate.optString("AwayRate", "");
						String type = "", rowline = "";
						// Only BetType 1 or 2 and Rowline 1 or 2 get labels. Any other value,
						// including the default 0, leaves an empty label, but the rate is still
						// added with its raw numbers.
						if (BetType == 1)
							type = "Châu Á";
						else if (BetType == 2)
							type = "Tài Xỉu";
						if (Rowline == 1)
							rowline = "Hiệp 1";
						else if (Rowline == 2)
							rowline = "Cả trận";
						obRate temprate = new obRate(type, rowline, Odd,
								HomeRate, AwayRate, Rowline, BetType);
						rates.add(temprate);
					}
				}				
				// Status must be numeric. Otherwise parseInt throws and the catch hides the spinner.
				aTuongThuat = new TuongThuat(temp[0], temp[1], temp[2], temp[3],
						temp[4], temp[5], temp[6], temp[7], temp[8], temp[9],
						Integer.parseInt(temp[10]), temp[11],temp[12], rates);
				// Reached only after TuongThuat was built, so the pager never shows without data.
				progress_lvchitietdangda.setVisibility(View.GONE);
				viewPager_tuongthuat.setVisibility(View.VISIBLE);

				// Status 1 shows the live label and a pulsing ivNhapNhayCT, and 2 shows getSan().
				// Any other value, for example 0, takes the last branch. Both non-2 branches put
				// getTyLe() in tvTenSanCTDangDa.
				if (aTuongThuat.getTrangThai() == 1) {
					tvDangDa.setText("Đang diễn ra");
					ivNhapNhayCT.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(this,
			                android.R.anim.fade_in);
					// REVERSE with INFINITE plays the fade in, then out, repeatedly, which makes
					// the image blink.
					anim.setRepeatMode(Animation.REVERSE);
			        anim.setRepeatCount(Animation.INFINITE);				
			        ivNhapNhayCT.startAnimation(anim);
					tvTenSanCTDangDa.setText(aTuongThuat.getTyLe());
				} else if (aTuongThuat.getTrangThai() == 2) {
					tvDangDa.setText("Kết quả");
					ivNhapNhayCT.setVisibility(View.GONE);
					tvTenSanCTDangDa.setText(aTuongThuat.getSan());
				} else {
					tvDangDa.setText("Lịch thi đấu");
					ivNhapNhayCT.setVisibility(View.GONE);
					tvTenSanCTDangDa.setText(aTuongThuat.getTyLe());
				}
				Var.imageLoader.displayImage(aTuongThuat.getLogo1(),
						imgLogoDoi1CTDangDa);
				Var.imageLoader.displayImage(aTuongThuat.getLogo2(),
						imgLogoDoi2CTDangDa);
				tvThoiGianCTDangDa.setText(aTuongThuat.getNgayGio());
				// Uses getMaDoi1 unless it is empty or the text "null"; in that case getDoi1 is
				// shown. The same rule applies to team 2 below.
				if (aTuongThuat.getMaDoi1().length()>0&&!aTuongThuat.getMaDoi1().equalsIgnoreCase("null"))
					tvDoi1CTDangDa.setText(aTuongThuat.getMaDoi1());
				else
					tvDoi1CTDangDa.setText(aTuongThuat.getDoi1());
				if (aTuongThuat.getMaDoi2().length()>0&&!aTuongThuat.getMaDoi2().equalsIgnoreCase("null"))
					tvDoi2CTDangDa.setText(aTuongThuat.getMaDoi2());
				else
					tvDoi2CTDangDa.setText(aTuongThuat.getDoi2());
				// An empty or "null" result shows "? - ?" in the score slot.
				if (aTuongThuat.getKetQua().equalsIgnoreCase("")||aTuongThuat.getKetQua().equalsIgnoreCase("null"))					
					tvKetQuaCTDangDa.setText("? - ?");
				else 
					tvKetQuaCTDangDa.setText(aTuongThuat.getKetQua());
				// A new adapter is set on each successful load, built from the parsed match, its
				// status and the id.
				PageChiTietDoiBongAdapter adapter = new PageChiTietDoiBongAdapter(
						getSupportFragmentManager(), aTuongThuat, aTuongThuat
								.getTrangThai(),
						id);
				 viewPager_tuongthuat.setAdapter(adapter);
				 // Every load opens on page 1. init_button(1) is called directly because this
				 // setCurrentItem runs before the listener is attached and would not highlight
				 // anything.
				 viewPager_tuongthuat.setCurrentItem(1);
			     PageListener pageListener = new PageListener();
			     viewPager_tuongthuat.setOnPageChangeListener(pageListener);
				// A limit of 4 keeps pages up to four positions away in memory, which covers the
				// indices 0 to 3 used by the tabs.
				viewPager_tuongthuat.setOffscreenPageLimit(4);
				init_button(1);
				// Removes any pending reload before posting, so only one reload is ever scheduled.
				// The run() repost is replaced here each time a load succeeds, unless the screen is
				// already destroyed.
				if (handler != null) {
					handler.removeCallbacks(matchReloader);
				}
					if (!isDestroyed())
					handler.postDelayed(matchReloader, 5*60*1000);
			} catch (Exception e) {
				progress_lvchitietdangda.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		// Both requests share this callback, and mTyper selects the handling. A null result is
		// ignored.
		if (result != null) {
			if (result.mTyper == obNetwork.Typer.TUONGTHUATCHITIET) {
				ParserTuongThuat(result.mJson);
			}
			else if(result.mTyper==obNetwork.Typer.DANGKYTHEODOI)
			{
				JSONObject mJson = result.mJson;
				try {
					// A missing Data object throws JSONException, which is only logged, and no
					// toast appears.
					JSONObject Data = mJson.getJSONObject("Data");
					int Code = Data.optInt("Code",0);
					String Message= Data.optString("Message", "");
					// Only code 2 flips FollowStatus and the label, for example 0 becomes 1. Any
					// code still shows Message as a toast, even if it is empty.
					if(Code==2)
					{
						if(FollowStatus==0)
							FollowStatus=1;
						else
							FollowStatus=0;
						if(FollowStatus==0)
							btn_theodoisms.setText("Theo dõi trận đấu qua SMS");
						else
							btn_theodoisms.setText("Hủy theo dõi trận đấu qua SMS");
					}
					Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {				
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		// The type is not checked, so both requests show the same toast.
		Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();

	}
	/**
	 * Created while the activity is constructed on the main thread, so reload callbacks run on
	 * that thread.
	 */
	private final Handler handler = new Handler();
	// Reloads the match details every 5 minutes
	private Runnable matchReloader = new Runnable() {
		@Override
		public void run() {
			initContent();
			handler.postDelayed(matchReloader, 5*60*1000);
		}
	};
}
