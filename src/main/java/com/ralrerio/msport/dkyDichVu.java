/*
 * Shows the current account's service packages and reloads them from the server each time the
 * screen resumes. onCreate sets fonts, the back handler and a first heading chosen from the shared
 * TaiKhoan.isdichvu flag. onResume calls initContent, which posts a getAllServices request through
 * ConnectNetwork. The callback parses the reply into objDichVuNew items, each holding a list of
 * aDichVu entries, and rewrites both the shared flag and the heading from that reply. The adapter
 * it builds can ask for another initContent when it reports a change, so the cycle repeats after
 * each change.
 */
package com.ralrerio.msport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.adapter.DichVuAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.aDichVu;
import com.ralrerio.object.iDichVuChange;
import com.ralrerio.object.objDichVuNew;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class dkyDichVu extends BaseActivity  {
	Button back;
	TextView tvdangkydv;
	TextView tvgioithieudv;
	ListView lvDichVu;
	private ProgressDialog progress;
	/**
	 * Holds the Cancel text of the last package with Status 1 in a reply and is passed to the
	 * adapter. When a reply has no active package it keeps whatever value an earlier reply left.
	 */
	private String txtCancel = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dkdichvu);
		tvdangkydv = (TextView) findViewById(R.id.tvdangkydv);
		tvdangkydv.setTypeface(Var.font1);
		tvgioithieudv = (TextView) findViewById(R.id.tvgioithieudv);
		tvgioithieudv.setTypeface(Var.font);
		back = (Button) findViewById(R.id.btnBackdangkydv);
		// Going back opens Home with CLEAR_TOP, so if Home is already in the task, the activities
		// above it are closed instead of a new Home being stacked.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(dkyDichVu.this,
						Home.class);

				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		
		
		// The cached flag picks only the first heading; initContent replaces the heading once a
		// reply arrives. The intro text is set only here, so it reflects the flag at creation
		// time.
		if (!TaiKhoan.isdichvu) {
			tvdangkydv.setText("Đăng ký dịch vụ");
			tvgioithieudv
			.setText("Xin chào số thuê bao \""
					+ TaiKhoan.sdt
					+ "\".\n- Ba\u0323n n\u00ean \u0111\u0103ng k\u00fd g\u00f3i di\u0323ch vu\u0323 \u0111\u00ea\u0309 \u0111\u01b0\u01a1\u0323c mi\u00ea\u0303n ph\u00ed c\u01b0\u1edbc 3G, mi\u00ea\u0303n ph\u00ed  n\u00f4\u0323i dung tin t\u1ee9c, clip, hi\u0300nh a\u0309nh, livescore; Mi\u00ea\u0303n ph\u00ed tro\u0300 ch\u01a1i th\u00ea\u0309 thao c\u00f3 th\u01b0\u01a1\u0309ng...\n- Mi\u00ea\u0303n ph\u00ed du\u0300ng th\u01b0\u0309 di\u0323ch vu\u0323 7 nga\u0300y.");
		}else{
			tvdangkydv.setText("Thông tin dịch vụ");
			tvgioithieudv.setText("");
			
		}
		lvDichVu = (ListView) findViewById(R.id.lvDichVu);
		// Row clicks are ignored at the list level.
		lvDichVu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		ViewQuangCao();
		progress = new ProgressDialog(this);
		progress.setCancelable(false);
		progress.setMessage("Loading...");
	}
	@Override
	protected void onResume() {
		// Reloading in onResume keeps the list current whenever the user comes back to this
		// screen, not only on first creation.
		super.onResume();
		initContent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key repeats the back button's navigation, and returning true consumes the key
		// so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(dkyDichVu.this,
					Home.class);

			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void DangKyMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("B\u1ea1n \u0111\u00e3 \u0111\u0103ng k\u00fd s\u1eed d\u1ee5ng g\u00f3i d\u1ecbch v\u1ee5 c\u1ee7a Msport. \u0110\u1ec3 h\u1ee7y d\u1ecbch v\u1ee5, b\u1ea1n h\u00e3y so\u1ea1n tin nh\u1eafn theo c\u00fa ph\u00e1p\n HUY THETHAO g\u1eedi 9030.");
		// A null listener means OK only dismisses the dialog.
		alert.setPositiveButton("ok", null);
		alert.show();
	}

	public void initContent() {
		// The request asks for ServiceType 1 and Status 2, first page with page size 20, and sends
		// the session id in the Msisdn field.
		String frame = "{\"Module\":\"mdl_Services\",\"Command\":\"getAllServices\",\"Parameters\":{\"ServiceType\":\"1\",\"Status\":\"2\",\"Msisdn\":\""
				+ TaiKhoan.SessionId + "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(new INetworkCallback() {
			@Override
			public void onResultData(obNetwork result) {
				// Replies of other types are ignored, and a reply with no JSON leaves the list
				// unchanged without any message.
				if (result != null && result.mTyper == obNetwork.Typer.DSDICHVU) {
					if (result.mJson != null) {
						JSONObject json = result.mJson;
						try {
							ArrayList<objDichVuNew> dichvu = new ArrayList<objDichVuNew>();
							new JSONArray();
							JSONArray json1 = json.getJSONArray("Data");
							// Counts packages with Status 1; for statuses [0, 1, 0] dem ends at 1,
							// txtCancel comes from the second package and the flag becomes true.
							int dem = 0 ;
							for(int j =0; j< json1.length();j++){
								String Id = json1.getJSONObject(j).optString("Id", "");
								String Title = json1.getJSONObject(j).optString("Title", "");
								String Description = json1.getJSONObject(j).optString("Description", "");
								String Cancel = json1.getJSONObject(j).optString("Cancel", "");
								int Status = json1.getJSONObject(j).optInt("Status", 0);
								if(Status ==1){
									dem ++;
									txtCancel = Cancel;
									TaiKhoan.isdichvu = true;
								}
								
								new JSONArray();
								// getJSONArray here and getString below throw when a key is
								// missing; any throw ends the whole parse in the empty catch, so
								// no new adapter is set and the list keeps its previous content.
								JSONArray json2 =  json1.getJSONObject(j).getJSONArray("Service");
								ArrayList<aDichVu> arr = new ArrayList<aDichVu>();
								for(int i = 0 ; i< json2.length(); i++){ 
									String[] s = 	new String[2];
									s[0] = json2.getJSONObject(i).getString("Id").toString();
									s[1] = json2.getJSONObject(i).getString("Price").toString();
									
									String TitleSetup = json2.getJSONObject(i).optString("TitleSetup", "");
									String ShortCode = json2.getJSONObject(i).optString("ShortCode", "");
									String Syntax = json2.getJSONObject(i).optString("Syntax", "");
									
									// A Status of "1" gives true and any other number false; a
									// non-numeric value throws NumberFormatException and ends the
									// parse.
									boolean trangthai = Integer.parseInt(json2.getJSONObject(i).getString("Status").toString()) == 1 ? true: false;
									aDichVu adichvu = new aDichVu(s[0], s[1], trangthai, TitleSetup, ShortCode, Syntax);
									arr.add(adichvu);
								}
								
								objDichVuNew adis = new objDichVuNew(Id, Title, Description, Status, Cancel, arr);
		 						
								dichvu.add(adis);
							}
							// Setting the flag from this reply clears a true value left from
							// earlier when no package is active now.
							if(dem ==0){
								TaiKhoan.isdichvu =false;
								tvdangkydv.setText("Đăng ký dịch vụ");
							}else{
								tvdangkydv.setText("Thông tin dịch vụ");
								TaiKhoan.isdichvu =true;
							}
							// When the adapter reports a change, initContent runs again and
							// rebuilds the list from a fresh request.
							DichVuAdapter adapter = new DichVuAdapter(dkyDichVu.this, R.layout.item_dichvu_new, dichvu,txtCancel ,new iDichVuChange() {
								@Override
								public void isChange(boolean ischange) {
									if(ischange){
										initContent();
									}
								}
							});
							lvDichVu.setAdapter(adapter);
						} catch (Exception e) {
						}
					}
				}
			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
				// ConnectNetwork delivers a null result for any failure, so every failed request
				// ends here with only a toast.
				Toast.makeText(dkyDichVu.this, "Lỗi kết nối.",
						Toast.LENGTH_SHORT).show();
			}
		});

		// The type must be set before execute; with the default type doInBackground returns null
		// and only onErrorData is called.
		con.setTyper(obNetwork.Typer.DSDICHVU);
		con.execute(frame);

	}

}
