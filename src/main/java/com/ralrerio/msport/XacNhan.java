/*
 * Confirms an account with a phone number and a verification code. onClick checks the field
 * lengths and then calls initContent. initContent sends a customerConfirm request and, in its
 * callback, toasts the server message; on Status 100 it first replaces this screen with DangNhap.
 * Other buttons lead to Home or to DangKy.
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
import com.ralrerio.object.Var;

import org.json.JSONObject;

public class XacNhan extends BaseActivity implements View.OnClickListener{
	EditText edSoDT,edMaXN;
	Button back, quenma,dangky,xacnhan;
	TextView tvxacnhan,tvdangky;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xacnhan);
		
		tvxacnhan = (TextView) findViewById(R.id.tvxacnhan);
		tvxacnhan.setTypeface(Var.font1);
		tvdangky = (TextView) findViewById(R.id.tvdangky);
		tvdangky.setTypeface(Var.font1);
		
		edSoDT = (EditText) findViewById(R.id.edSoDTXN);
		edSoDT.setTypeface(Var.font1);
		edMaXN = (EditText) findViewById(R.id.edMaXN);
		edMaXN.setTypeface(Var.font1);
		
		quenma = (Button) findViewById(R.id.btn_QuenMaXacNhan);
		quenma.setOnClickListener(this);
		quenma.setTypeface(Var.font1);
		
		dangky= (Button)findViewById(R.id.btn_DangKyXN);
		dangky.setOnClickListener(this);
		dangky.setTypeface(Var.font1);

		xacnhan = (Button)findViewById(R.id.btn_XacNhan);
		xacnhan.setOnClickListener(this);
		xacnhan.setTypeface(Var.font1);
		
		back = (Button)findViewById(R.id.btnBackxacnhan);
		back.setOnClickListener(this);
		ViewQuangCao();
	}
	
	public void initContent(){
		String sdt = edSoDT.getText().toString();
		String maxn = edMaXN.getText().toString();
// Both inputs are escaped with JSONObject.quote, so quotes or backslashes typed into them cannot
// break the JSON.
String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"customerConfirm\",\"Parameters\":{\"Msisdn\":"+JSONObject.quote(sdt)+",\"VerificationCode\":"+JSONObject.quote(maxn)+"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
        ConnectNetwork con = new ConnectNetwork(this);
        con.setOnNetWorkCallBack(new INetworkCallback() {
            @Override
            public void onResultData(obNetwork result) {
                // Replies with any other Typer, or with a null body, are dropped without any
                // message.
                if (result != null && result.mTyper == Typer.XACNHAN) {
                    if (result.mJson != null) {
                        JSONObject json = result.mJson;
                        try {
                            int status = json.getInt("Status");
                            String message = json.getString("Message");
                            // Status 100 is the only value that leads on to the login screen; any
                            // other status just shows the message.
                            if(status == 100){
                            	Intent in = new Intent(XacNhan.this,DangNhap.class);
                            	if(in!=null){
                            		 finish();
                            		 startActivity(in);	
                            	}
                            }
                            // The message is toasted after any navigation. If Status or Message is
                            // missing, the catch swallows the error and nothing is shown.
                            Toast.makeText(XacNhan.this, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onErrorData(Typer typer) {
            	Toast.makeText(XacNhan.this, "Lỗi kết nối.", Toast.LENGTH_SHORT).show();
            }
        });
        con.setTyper(Typer.XACNHAN);
        con.execute(frame);
}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_XacNhan:
		{
			String maxn = edMaXN.getText().toString();
			String sdt = edSoDT.getText().toString();
			// Only lengths are checked, not digits. For example, "098765432" has 9 characters and
			// is rejected, while any code of at least one character passes.
			if (sdt.length() < 10)
			{Toast.makeText(this, "Số điện thoại của bạn không hợp lệ.", Toast.LENGTH_SHORT).show();}
			else if (maxn.length()<1)
			{Toast.makeText(this, "Ba\u0323n ch\u01b0a nh\u00e2\u0323p ma\u0303 x\u00e1c nh\u00e2\u0323n.", Toast.LENGTH_SHORT).show();}
			else
				initContent();
		}
			break;
		case R.id.btnBackxacnhan:
		{
			Intent in = new Intent(this,Home.class);
			if(in!=null)
			{
				// CLEAR_TOP removes the activities above an existing Home in the stack, including
				// this one, which does not call finish itself.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		}
			break;
		case R.id.btn_DangKyXN:
		{
			Intent in = new Intent(this,DangKy.class);
			if(in!=null)
			{
				// Finishing first means that pressing back in DangKy does not return to this
				// screen.
				finish();
				startActivity(in);
			}
		}
			break;
		}
	}

}
