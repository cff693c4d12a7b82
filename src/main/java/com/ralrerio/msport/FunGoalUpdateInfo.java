/*
 * Edits the profile values passed in by the personal-info screen and sends them as an
 * updateMemberProfile request. onCreate loads ngaysinh, email, hoten and gioitinh from the extras
 * and fills the form. The radio listener keeps gioitinh current, and the DatePicker fragment
 * writes the chosen date to both the label and ngaysinh. updateInfo reads the two text boxes just
 * before sending, and onResultData shows the server's message, closing the screen only for code 5.
 */
package com.ralrerio.msport;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FunGoalUpdateInfo extends BaseActivity implements OnClickListener, INetworkCallback{
	
	/**
	 * Either empty or "dd/MM/yyyy". showDate parses it, and DatePicker.onDateSet writes it in that
	 * format.
	 */
	private String ngaysinh="";
	private String email="";
	private String hoten = "";
	/**
	 * 0 means male and 1 means female, matching the radio handling below.
	 */
	private int gioitinh=0;
	
	EditText ed_hoten,ed_email;
	TextView tv_ngaysinh,btn_update;
	
	ImageButton ic_close;
	
	RadioGroup radioSex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_update_info_bet);
		// receive Intent
		Bundle extras = getIntent().getExtras();
		// When an extra is absent, its field keeps the default above.
		if (extras != null) {
			if (extras.containsKey("name")) {
				hoten= extras.getString("name");
			}
			if (extras.containsKey("gioitinh")) {
				gioitinh = extras.getInt("gioitinh");
			}
			if (extras.containsKey("email")) {
				email = extras.getString("email");
			}
			if (extras.containsKey("ngaysinh")) {
				ngaysinh = extras.getString("ngaysinh");
			}
		}
		
		ed_hoten = (EditText)findViewById(R.id.ed_hoten);
		ed_email = (EditText)findViewById(R.id.ed_email);
		
		tv_ngaysinh = (TextView)findViewById(R.id.tv_ngaysinh);
		tv_ngaysinh.setOnClickListener(this);
		
		btn_update = (TextView)findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
	    
	    radioSex = (RadioGroup)findViewById(R.id.radioSex);
	    // The listener is attached before the initial setChecked below, so that call also runs it
	    // and sets gioitinh to the value it already has.
	    radioSex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioFemale) {// NU
					gioitinh = 1;
				} else if (checkedId == R.id.radioMale) {// NAM
					gioitinh = 0;
				} 
			}
		});
	    
	    RadioButton radioFemale = (RadioButton)findViewById(R.id.radioFemale);
		RadioButton radioMale = (RadioButton)findViewById(R.id.radioMale);
		// A value other than 0 or 1 checks neither button, and gioitinh keeps that value until the
		// user picks one.
		if(gioitinh==0){
			radioMale.setChecked(true);
		}else if(gioitinh==1){
			radioFemale.setChecked(true);
		}
		
		tv_ngaysinh.setText(ngaysinh);
		ed_email.setText(email);
		ed_hoten.setText(hoten);
		
		ic_close = (ImageButton)findViewById(R.id.btn_close);
		ic_close.setOnClickListener(this);
	}
	
	/**
	 * For example, "05/03/1990" gives ngay 5, thang 3, nam 1990. With no saved date, today is
	 * used; MONTH gets +1 because Calendar months start at 0, so thang is 1-based in both
	 * branches.
	 */
	private void showDate(TextView tv) {
		int ngay, thang, nam;
		if(ngaysinh.length()>0){// Ngày sinh dạng dd/MM/yyyy
    		String[] s = ngaysinh.split("/");
    		ngay = Integer.parseInt(s[0]);
    		thang = Integer.parseInt(s[1]);
    		nam = Integer.parseInt(s[2]);
    	}else{
    		Calendar c = Calendar.getInstance();
    		nam = c.get(Calendar.YEAR);
        	thang = c.get(Calendar.MONTH) + 1;
        	ngay = c.get(Calendar.DAY_OF_MONTH);
    	}
		// The arguments go in year, month, day order.
		DialogFragment newFragment = new DatePicker(nam, thang, ngay, tv);
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}
	
	/**
	 * Only plain numbers and a view id are stored, so the dialog can be rebuilt from its
	 * arguments. The label is looked up again in the host activity.
	 */
	public static class DatePicker extends DialogFragment implements
	OnDateSetListener {
		private int ngay, thang, nam;
		private TextView tv;

		public DatePicker() {
		}

		// The values go in the arguments, so a fragment the framework re-creates has them too.
		public DatePicker(int nam, int thang, int ngay, TextView tv) {
			Bundle args = new Bundle();
			args.putInt("nam", nam);
			args.putInt("thang", thang);
			args.putInt("ngay", ngay);
			args.putInt("tv", tv.getId());
			setArguments(args);
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			nam = getArguments().getInt("nam");
			thang = getArguments().getInt("thang");
			ngay = getArguments().getInt("ngay");
			tv = (TextView) getActivity().findViewById(getArguments().getInt("tv"));
			// DatePickerDialog counts months from 0, so a stored thang of 3 opens on March as
			// month index 2.
			return new DatePickerDialog(getActivity(), this, nam, thang - 1, ngay);
		}
		
		@Override
		public void onDateSet(android.widget.DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			this.ngay = dayOfMonth;
			// Converts back to 1-based months. For example, picking 5 March 1990 gives monthOfYear
			// 2, and both the label and ngaysinh become "05/03/1990".
			this.thang = monthOfYear + 1;
			this.nam = year;
			tv.setText((String.format("%02d", ngay)) + "/"+ (String.format("%02d", thang)) + "/" + (String.format("%04d", nam)));
			
			((FunGoalUpdateInfo) getActivity()).ngaysinh = (String.format("%02d", ngay)) + "/"+ (String.format("%02d", thang)) + "/" + (String.format("%04d", nam));
		}
	}
	
	/**
	 * FullName and Email go through JSONObject.quote, which escapes them. Bod, Gender and Msisdn
	 * are placed between quotes as they are, so Gender is sent as the string "0" or "1".
	 */
	public void updateInfo() {
		hoten = ed_hoten.getText().toString();
		email = ed_email.getText().toString();
		String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"updateMemberProfile\",\"Parameters\":{\"Msisdn\":\""+TaiKhoan.sdt+"\",\"FullName\":"+JSONObject.quote(hoten)+",\"Email\":"+JSONObject.quote(email)+",\"Bod\":\""+ngaysinh+"\",\"Gender\":\""+gioitinh+"\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		// onResultData reacts only to replies carrying this tag.
		con.setTyper(Typer.FUNGOALUPDATEINFO);
		con.execute(frame);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == tv_ngaysinh){
			showDate(tv_ngaysinh);
		}else if(v == btn_update){
			updateInfo();
		}else if(v == ic_close){
			finish();
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null){
			if (result.mTyper == Typer.FUNGOALUPDATEINFO) {
				JSONObject mJson = result.mJson;
				try {
					
					JSONObject Data = mJson.getJSONObject("Data");
					// A missing Code counts as 0, and the Message is shown even when it is empty.
					// For any code other than 5 the screen stays open with the user's edits.
					int Code = Data.optInt("Code",0);
					String Message = Data.optString("Message","");
					
					Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
					
					if(Code==5){// Update thành công
						// No result is set, but the personal-info screen checks only the request
						// code, so it fetches the profile again anyway.
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onErrorData(Typer type) {
		
	}

}
