/*
 * Shows a share dialog where the user enters a recipient phone number, then sends a share request
 * for the given content type and id. The request runs on ConnectNetwork tagged CHIASE, and the
 * reply comes back through onResultData or onErrorData. Because the dialog field is set in
 * showChiaSeDialog, replies only make sense after that method has run. A Status of 100 closes the
 * dialog. Any other outcome shows a toast and leaves the dialog open, so the user can try again.
 */
package com.ralrerio.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;

import org.json.JSONObject;

public class ChiaSe implements INetworkCallback {
	private Context mContext;
	/**
	 * Holds the dialog from the latest showChiaSeDialog call; a reply with Status 100 dismisses
	 * this one.
	 */
	private Dialog dialog;

	public ChiaSe(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The server Message is toasted whatever the status. A null body or a reply missing Status or
	 * Message shows a generic failure toast instead.
	 */
	private void parseItemData(JSONObject json) {
		if (json == null) {

			Toast.makeText(mContext, "Chia sẻ không thành công", Toast.LENGTH_SHORT).show();
		} else {
			try {
				int Status = json.getInt("Status");
				String Message = json.getString("Message");
				Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
				if (Status == 100) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "Chia sẻ không thành công", Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	public void showChiaSeDialog(final String type, final String id) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_chiase);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

		Button chiase = (Button) dialog.findViewById(R.id.btn_popupChiase);

		Button thoat = (Button) dialog.findViewById(R.id.btn_popupThoatChiase);
		final EditText edsdt = (EditText) dialog
				.findViewById(R.id.popupSDTNhanChiase);

		chiase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input shorter than 10 characters is rejected locally, and no request is sent.
				if (edsdt.getText().toString().length() < 10) {
					Toast.makeText(mContext, "Số điện thoại không hợp lệ.", Toast.LENGTH_SHORT)
							.show();
				} else {
					// escape user input before placing it in the JSON frame
					String sdtnhan = edsdt.getText().toString()
							.replace("\\", "\\\\").replace("\"", "\\\"");
					// Bisdn carries the recipient number, and Msisdn carries the current
					// TaiKhoan.SessionId.
					String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"share\",\"Parameters\":{\"Type\":\""
							+ type
							+ "\",\"Id\":\""
							+ id
							+ "\",\"Channel\":\"APP\",\"Bisdn\":\""
							+ sdtnhan
							+ "\",\"Msisdn\":\""
							+ TaiKhoan.SessionId
							+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
					ConnectNetwork con = new ConnectNetwork(mContext);
					// ChiaSe.this is needed because plain this here would be the click listener.
					con.setOnNetWorkCallBack(ChiaSe.this);
					con.setTyper(Typer.CHIASE);
					con.execute(frame);

				}

			}
		});

		thoat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null) {
			if (result.mTyper == Typer.CHIASE)
				parseItemData(result.mJson);
		}
	}

	@Override
	public void onErrorData(Typer type) {
		if (type == Typer.CHIASE) {
			Toast.makeText(mContext, "Chia sẻ không thành công", Toast.LENGTH_SHORT).show();
		}
	}

}
