/*
 * Shows a gift dialog where the user enters a recipient phone number and sees the gift price, then
 * sends a sendGift request for the given id and type. The request runs on ConnectNetwork tagged
 * GUITANG, and onResultData or onErrorData handle the reply. The dialog field is set in
 * showgGuiTangDialog, and a Status of 100 dismisses it. Other outcomes only show a toast.
 */
package com.ralrerio.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;

import org.json.JSONObject;

public class GuiTang implements INetworkCallback {
	private Context mContext;
	private Dialog dialog;

	public GuiTang(Context mContext) {
		this.mContext = mContext;
	}

	private void parseItemData(JSONObject json) {
		if (json == null) {

			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(mContext, "Gửi tặng không thành công", 0).show();
		} else {
			// The server Message is toasted whatever the status. A missing Status or Message ends
			// in the generic failure toast.
			try {
				int Status = json.getInt("Status");
				String Message = json.getString("Message");
				Toast.makeText(mContext, Message, 0).show();
				if (Status == 100) {
					dialog.dismiss();
				}
			} catch (Exception e) {

					Toast.makeText(mContext, "Gửi tặng không thành công", 0)
							.show();
			}
		}
	}

	public void showgGuiTangDialog(final String id, final String type,
			int giatang) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_guitangchiase);
		// ColorDrawable(0) is a fully transparent color, which removes the default dialog
		// background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(R.id.tvPopupthongbao);
		// Appends the price to the layout's text; a giatang of 2000 adds " (2000 VNĐ) .". Each
		// call inflates a fresh dialog, so the price is added only once.
		tv.append(" (" + giatang + " VNĐ) .");

		Button guitang = (Button) dialog.findViewById(R.id.btn_popupGuiTang);

		Button thoat = (Button) dialog.findViewById(R.id.btn_popupThoatGuiTang);
		final EditText edsdt = (EditText) dialog.findViewById(R.id.popupSDTNhan);

		guitang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Numbers shorter than 10 characters are refused before any request is built.
				if (edsdt.getText().toString().length() < 10) {
					Toast.makeText(mContext, "Số điện thoại không hợp lệ.", 0)
							.show();
				} else {
					// escape user input before placing it in the JSON frame
					String sdtnhan = edsdt.getText().toString()
							.replace("\\", "\\\\").replace("\"", "\\\"");
					// type and id are inserted as given, Bisdn is the escaped recipient number,
					// and Msisdn is TaiKhoan.SessionId.
					String frame = "{\"Module\":\"mdl_Customer\",\"Command\":\"sendGift\",\"Parameters\":{\"Type\":\""
							+ type
							+ "\",\"Id\":\""
							+ id
							+ "\",\"Channel\":\"APP\",\"Bisdn\":\""
							+ sdtnhan
							+ "\",\"Msisdn\":\""
							+ TaiKhoan.SessionId
							+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"10\"}";
					ConnectNetwork con = new ConnectNetwork(mContext);
					con.setOnNetWorkCallBack(GuiTang.this);
					con.setTyper(Typer.GUITANG);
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
		// Replies that are null or tagged with another type are ignored.
		if (result != null) {
			if (result.mTyper == Typer.GUITANG)
				parseItemData(result.mJson);
		}
	}

	@Override
	public void onErrorData(Typer type) {
		if (type == Typer.GUITANG) {
			Toast.makeText(mContext, "Gửi tặng không thành công", 0).show();
		}
	}

}
