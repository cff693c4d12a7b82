/*
 * Shows a betting dialog where the user enters a stake, then sends an addBetting request for the
 * given match id and choice. The request runs on ConnectNetwork tagged DATCUOC, with the reply
 * coming back through onResultData or onErrorData. showDatCuocDialog must run first, because it
 * creates the dialog that a Status of 100 dismisses. Failures only show a toast, so the dialog
 * stays open.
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

public class DatCuoc implements INetworkCallback {
	private Context mContext;
	/**
	 * Refers to the dialog from the most recent showDatCuocDialog call.
	 */
	private Dialog dialog;

	public DatCuoc(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The server Message is always toasted when the reply parses. A null body or a missing field
	 * shows the generic failure toast.
	 */
	private void parseItemData(JSONObject json) {
		if (json == null) {

			Toast.makeText(mContext, "Đặt cược không thành công.", Toast.LENGTH_SHORT).show();
		} else {
			try {
				int Status = json.getInt("Status");
				String Message = json.getString("Message");
				Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
				if (Status == 100) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "Đặt cược không thành công.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void showDatCuocDialog(final int id, final String choice) {
		dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_datcuoc);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

		Button datcuoc = (Button) dialog.findViewById(R.id.btn_popupDangNhap);

		Button thoat = (Button) dialog.findViewById(R.id.btn_popupThoat);

		final EditText edsdt = (EditText) dialog.findViewById(R.id.popupSDT);

		datcuoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stake text must be at least 10 characters long; shorter input is rejected
				// without a request.
				if (edsdt.getText().toString().length() < 10) {
					Toast.makeText(mContext, "Số tiền không hợp lệ.", Toast.LENGTH_SHORT).show();
				} else {

					// escape user input before placing it in the JSON frame
					String sotien = edsdt.getText().toString()
							.replace("\\", "\\\\").replace("\"", "\\\"");
					// The int id is written as a quoted string, Msisdn carries TaiKhoan.SessionId,
					// and Stake carries the escaped text.
					String frame = "{\"Module\":\"mdl_Betting\",\"Command\":\"addBetting\",\"Parameters\":{\"Id\":\""
							+ id
							+ "\",\"Msisdn\":\""
							+ TaiKhoan.SessionId
							+ "\",\"Choice\":\""
							+ choice
							+ "\",\"Stake\":\""
							+ sotien
							+ "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
					ConnectNetwork con = new ConnectNetwork(mContext);
					// DatCuoc.this passes the outer object, because this inside the listener is
					// the listener itself.
					con.setOnNetWorkCallBack(DatCuoc.this);
					con.setTyper(Typer.DATCUOC);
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
			if (result.mTyper == Typer.DATCUOC)
				parseItemData(result.mJson);
		}
	}

	@Override
	public void onErrorData(Typer type) {
		if (type == Typer.DATCUOC) {
			Toast.makeText(mContext, "Đặt cược không thành công.", Toast.LENGTH_SHORT).show();
		}
	}

}
