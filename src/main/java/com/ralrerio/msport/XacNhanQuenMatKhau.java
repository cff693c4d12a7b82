/*
 * Resets a password using a verification code. The phone field is prefilled from TaiKhoan.sdt, and
 * the user enters the code and the new password. After local checks in onClick, initContent sends
 * a resetPassword request. Its callback toasts the server message, and on Status 100 it replaces
 * this screen with DangNhap.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;

import org.json.JSONObject;

public class XacNhanQuenMatKhau extends BaseActivity implements View.OnClickListener{
	EditText edSoDT,edMaXN,edPass1;
	Button dangnhap, back,dangky;
	TextView tvdangky,ivthongbaodky;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xacnhanmatkhaumoi);
		
		tvdangky = (TextView) findViewById(R.id.tvdangky);
		tvdangky.setTypeface(Var.font1);
		
		ivthongbaodky = (TextView) findViewById(R.id.ivthongbaodky);
		ivthongbaodky.setTypeface(Var.font1);
		
		edSoDT = (EditText) findViewById(R.id.edSoDTDK);
		edSoDT.setTypeface(Var.font1);
		// Only prefills the field. The request reads TaiKhoan.sdt directly, so edits here affect
		// only the length check in onClick.
		edSoDT.setText(TaiKhoan.sdt);
		
		edMaXN = (EditText)findViewById(R.id.edMKDK);
		edMaXN.setTypeface(Var.font1);
		edPass1 = (EditText)findViewById(R.id.edMKDK1);
		edPass1.setTypeface(Var.font1);
		
		dangnhap = (Button) findViewById(R.id.btn_DangNhapDK);
		dangnhap.setOnClickListener(this);
		dangnhap.setTypeface(Var.font1);

		dangky = (Button) findViewById(R.id.btn_DangKy);
		dangky.setOnClickListener(this);
		dangky.setTypeface(Var.font1);

		back = (Button) findViewById(R.id.btnBackdangky);
		back.setOnClickListener(this);
		
		ViewQuangCao();
	}
	
	public void initContent(){
		String mxn = edMaXN.getText().toString();
		String passmoi = edPass1.getText().toString();
// Msisdn comes from TaiKhoan.sdt and is placed between quotes as it is, while the code and the new
// password are escaped with JSONObject.quote.
String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"resetPassword\",\"Parameters\":{\"Msisdn\":\""+TaiKhoan.sdt+"\",\"Code\":"+JSONObject.quote(mxn)+",\"Password\":"+JSONObject.quote(passmoi)+"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
        ConnectNetwork con = new ConnectNetwork(this);
        con.setOnNetWorkCallBack(new INetworkCallback() {
            @Override
            public void onResultData(obNetwork result) {
                // Replies with any other Typer, or with a null body, are dropped silently.
                if (result != null && result.mTyper == Typer.QUENMATKHAU) {
                    if (result.mJson != null) {
                        JSONObject json = result.mJson;
                        try {
                            int status = json.getInt("Status");
                            String message = json.getString("Message");
                            // The message is toasted before any navigation. If Status or Message
                            // is missing, the catch swallows the error and nothing is shown.
                            Toast.makeText(XacNhanQuenMatKhau.this, message, Toast.LENGTH_SHORT).show();
                            // Status 100 is the only value that finishes this screen and opens the
                            // login screen.
                            if(status == 100){
                            	Intent in = new Intent(XacNhanQuenMatKhau.this,DangNhap.class);
                            	finish();
                            	startActivity(in);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onErrorData(Typer typer) {
            	Toast.makeText(XacNhanQuenMatKhau.this, "L\u00f4\u0303i k\u1ebft n\u1ed1i, ba\u0323n vui lo\u0300ng th\u01b0\u0309 la\u0323i sau.", Toast.LENGTH_SHORT).show();
            }
        });
        con.setTyper(Typer.QUENMATKHAU);
        con.execute(frame);
}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_DangKy:
		{
			// Only the phone length and a non-empty password are checked. The code field edMaXN is
			// not checked, so an empty code is still sent.
			String sdt = edSoDT.getText().toString();
			String pass1 = edPass1.getText().toString();
			if (sdt.length() < 10)
			{Toast.makeText(this, "S\u1ed1 \u0111i\u00ea\u0323n thoa\u0323i kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323.", Toast.LENGTH_SHORT).show();}
			else if (pass1.length()<=0)
			{Toast.makeText(this, "B\u1ea1n vui lo\u0300ng nh\u1eadp m\u1eadt kh\u1ea9u.", Toast.LENGTH_SHORT).show();}
			else initContent();
		}
		break;
		case R.id.btn_DangNhapDK:
		{
			// Opens DangKy and finishes this screen, so pressing back does not return here.
			Intent in = new Intent(this,DangKy.class);
			if(in!=null)
			{
				finish();
				startActivity(in);
			}
		}
		break;
		case R.id.btnBackdangky:
		{
			// Returns to the previous activity without sending anything.
			finish();
		}
		break;
		}
	}

}
