/*
 * Shows the splash screen, reads the app version, loads stored account data, resets the daily view
 * quotas when the day changes, registers for push messages, and then takes one of four routes that
 * all end on Home. The connectivity status and the saved login pick the route. Two routes send a
 * request through ConnectNetwork, and their callbacks fill the TaiKhoan session fields before
 * opening Home. The other two routes wait two seconds on a background thread. Every route opens
 * Home and finishes only while startapp is still 0, and onBackPressed sets it to 1.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.QuangCaoFinish;
import com.ralrerio.object.Store;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.utils.Utils;

import java.util.Calendar;

import org.json.JSONObject;

public class Splash extends BaseActivity {
	/**
	 * Checked by every route to Home, so a splash the user has left does not open Home after the
	 * delay or when a late response arrives.
	 */
	private int startapp = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup fails, Var.versionName keeps whatever value it held before.
			Var.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		startapp = 0;
		// The store is created and loaded before the date check, because that check saves through
		// this same Var.store.
		Var.store = new Store(this);
		Var.store.LoadData();
		DangKyNotify();
		
		// Reset the daily view quotas when the day changes
		Calendar c = Calendar.getInstance();
		int dd = c.get(Calendar.DAY_OF_MONTH);
		int mm = c.get(Calendar.MONTH);
		int yy = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so the fifth day of the third month gives "5/2/" plus
		// the year. The string is only compared for equality, so the offset still tells the days
		// apart.
		String ngay = dd + "/" + mm + "/" + yy;
		// The quotas are saved right away, so a restart on the same day keeps the reduced counts
		// instead of resetting them again.
		if(!TaiKhoan.ngay.equalsIgnoreCase(ngay)){
			TaiKhoan.ngay = ngay;
			TaiKhoan.xemimg = 3;
			TaiKhoan.xemvideo = 3;
			TaiKhoan.xemtuvan = 1;
			TaiKhoan.xemtrivia = 3;
			Var.store.SaveData();
		}
		// The splash does not wait for this load to finish; its callback does nothing.
		Utils.initGetQuangCao(this, new QuangCaoFinish() {
			
			@Override
			public void Finish(boolean isfinish) {
			
			}
		});
		
		// Each branch clears the login flags and SessionId first, so a session exists only after a
		// request below succeeds. A status other than 1 or 2 falls through to the saved-login
		// check.
		int stats = Utils.getConnectivityStatus(this);
		if(stats == 1){
			TaiKhoan.isdangnhap = false;
			TaiKhoan.isdichvu = false;
			TaiKhoan.SessionId = "";
			initContent();
		}else if (stats == 2) {
			TaiKhoan.isdangnhap = false;
			TaiKhoan.isdichvu = false;
			TaiKhoan.SessionId = "";
			Toast.makeText(this, "Bạn không có kết nối mạng. Ứng dụng cần có kết nối mạng để cập nhật thông tin.", Toast.LENGTH_SHORT).show();
			// If the thread is interrupted, the return in the catch still runs the finally block,
			// so Home opens either way.
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						return;
					} finally {
						if(startapp == 0){
							startActivity(new Intent(Splash.this, Home.class));
							finish();
						}
					}
				}
			};
			splashTread.start();
		}else if (TaiKhoan.isdangnhap && TaiKhoan.Pass.length()>0 && TaiKhoan.sdt.length()>0) {
			TaiKhoan.isdangnhap = false;
			TaiKhoan.isdichvu = false;
			TaiKhoan.SessionId = "";
			initContentdangnhap();
		}else{
			TaiKhoan.isdangnhap = false;
			TaiKhoan.isdichvu = false;
			TaiKhoan.SessionId = "";
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						return;
					} finally {
						if(startapp == 0){
							startActivity(new Intent(Splash.this, Home.class));
							finish();
						}
					}
				}
			};
			splashTread.start();
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving the splash keeps the delay and the requests from opening Home.
		startapp = 1;
		super.onBackPressed();
	}

	public void initContentdangnhap() {
		
			// JSONObject.quote escapes the phone number and password, so a quote inside them
			// cannot break the request frame.
			String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"login\",\"Parameters\":{\"Msisdn\":" + JSONObject.quote(TaiKhoan.sdt) + ",\"Password\":" + JSONObject.quote(TaiKhoan.Pass) + ",\"PhoneModel\":\"android\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
			ConnectNetwork con = new ConnectNetwork(this);
			con.setOnNetWorkCallBack(new INetworkCallback() {
	
				@Override
				public void onResultData(obNetwork result) {
					// Results of any other type are ignored and leave the splash open.
					if (result != null && result.mTyper == obNetwork.Typer.DANGNHAP) {
						if (result.mJson == null) {
							if(startapp == 0){
								startActivity(new Intent(Splash.this, Home.class));
								finish();
							}
						} else { 
							JSONObject json = result.mJson;
							try {
								// Only status 100 fills the session. If a key is missing, the
								// exception skips the remaining fields, but the code still goes on
								// to Home.
								int abc = json.getInt("Status");
								String message = json.getString("Message");
								Toast.makeText(Splash.this, message,
										Toast.LENGTH_SHORT).show();
								if (abc == 100) {
									JSONObject jd = new JSONObject();
									jd = json.getJSONObject("Data");
									// For login, the session id is copied from the Msisdn field of
									// Data.
									TaiKhoan.SessionId = jd.getString("Msisdn");
									TaiKhoan.isdichvu = jd.getBoolean("Service");
									TaiKhoan.isdangnhap = true;
								}
							} catch (Exception ex) {
							}
							if(startapp == 0){
								startActivity(new Intent(Splash.this, Home.class));
								finish();
							}
						}
					}
				}
	
				@Override
				public void onErrorData(obNetwork.Typer type) {
					if(startapp == 0){
						startActivity(new Intent(Splash.this, Home.class));
						finish();
					}
				}
			});
			// The type is set before execute so that the result passes the DANGNHAP check in
			// onResultData.
			con.setTyper(obNetwork.Typer.DANGNHAP);
			con.execute(frame);
	}

	public void initContent() {
		// The request sends no credentials. On status 100 the response itself supplies the phone
		// number, the session id and the service flag.
		String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"getAuthenticatedCustomer\",\"Parameters\":{},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(new INetworkCallback() {

			@Override
			public void onResultData(obNetwork result) {
				if (result != null && result.mTyper == obNetwork.Typer.GET3G) {
					if (result.mJson == null) {
						if(startapp == 0){
							startActivity(new Intent(Splash.this, Home.class));
							finish();
						}
					} else { 
						JSONObject json = result.mJson;
						try {
							int abc = json.getInt("Status");
							String message = json.getString("Message");
							Toast.makeText(Splash.this, message,
									Toast.LENGTH_SHORT).show();
							if (abc == 100) {
								JSONObject jd = new JSONObject();
								jd = json.getJSONObject("Data");
								TaiKhoan.sdt = jd.getString("Msisdn");
								TaiKhoan.SessionId = jd.getString("SessionId");
								TaiKhoan.isdichvu = jd.getBoolean("Service");
								TaiKhoan.isdangnhap = true;
							}
						} catch (Exception ex) {
						}
						if(startapp == 0){
							startActivity(new Intent(Splash.this, Home.class));
							finish();
						}
					}
				}
			}

			@Override
			public void onErrorData(obNetwork.Typer type) {
				if(startapp == 0){
					startActivity(new Intent(Splash.this, Home.class));
					finish();
				}
			}
		});
		con.setTyper(obNetwork.Typer.GET3G);
		con.execute(frame);
	}
	
	/**
	 * Checks the device and the manifest, then registers with the sender id when no registration
	 * id is stored. If an id exists but is not yet recorded on the server, it is passed to
	 * Utils.initGetIdThietBi.
	 */
	private void DangKyNotify(){
		GCMRegistrar.checkDevice(this);
	    GCMRegistrar.checkManifest(this);
	    final String regId = GCMRegistrar.getRegistrationId(this);
	    if (regId.equals("")) {
	      GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	    } else {
	      if (GCMRegistrar.isRegisteredOnServer(this)) {
	    	  Log.e("TAG", "da dang ky");
	      } else {
	         Log.e("TAG", "chua dang ky");
	    	  Utils.initGetIdThietBi(regId, this);
	      }
	    }
	}
}
