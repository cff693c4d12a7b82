/*
 * Sends one request through ConnectNetwork tagged TAOCHUDEFAN and, as its callback, reports the
 * outcome through commentFinish.Finish plus a toast. Results with any other Typer are ignored and
 * get no Finish call.
 */
package com.ralrerio.utils;

import android.content.Context;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.obCommentFinish;

import org.json.JSONObject;

public class TaoChuDeFan implements INetworkCallback{
	private Context mContext;
	
	private obCommentFinish commentFinish;
	public TaoChuDeFan(Context mContext, obCommentFinish commentFinish){
		this.mContext = mContext;
		this.commentFinish =commentFinish;
	}
	
	/**
	 * Each call builds a new ConnectNetwork with this object as its callback, so repeated calls
	 * make separate requests.
	 */
	public void TaoChuDe(String frame){		
		ConnectNetwork con = new ConnectNetwork(mContext);
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.TAOCHUDEFAN);		
		con.execute(frame);
	}
	
	private void parseItemData(JSONObject json) {
		if (json == null) {
			commentFinish.Finish(false);
			Toast.makeText(mContext, "T\u1ea1o ch\u1ee7 \u0111\u1ec1 kh\u00f4ng th\u00e0nh c\u00f4ng", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			// Only Status 100 gives Finish(true). Any other status, a missing key or a type error
			// gives Finish(false), and the server's Message is shown only when both keys were
			// read.
			int Status  = json.getInt("Status");
			String Message  = json.getString("Message");
			Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
			if (Status == 100) {
				commentFinish.Finish(true);
			} else {
				commentFinish.Finish(false);
			}
		} catch (Exception ex) {
			commentFinish.Finish(false);
			Toast.makeText(mContext, "T\u1ea1o ch\u1ee7 \u0111\u1ec1 kh\u00f4ng th\u00e0nh c\u00f4ng", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResultData(obNetwork result) {
		if (result != null
				&& result.mTyper == obNetwork.Typer.TAOCHUDEFAN) {
			parseItemData(result.mJson);
		}	
	}

	@Override
	public void onErrorData(obNetwork.Typer type) {
		if (type  == obNetwork.Typer.TAOCHUDEFAN) {
			commentFinish.Finish(false);
			Toast.makeText(mContext, "T\u1ea1o ch\u1ee7 \u0111\u1ec1 kh\u00f4ng th\u00e0nh c\u00f4ng", Toast.LENGTH_SHORT).show();
		}	
	}
}
