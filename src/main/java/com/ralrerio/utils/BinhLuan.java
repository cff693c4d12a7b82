/*
 * Sends a comment request and reports the outcome to an obCommentFinish listener. CommentObj
 * starts an asynchronous ConnectNetwork call tagged GUICOMMENT, and the network layer answers
 * through onResultData or onErrorData. Each reply path shows a toast. Only a parsed Status of 100
 * is reported as success.
 */
package com.ralrerio.utils;

import android.content.Context;
import android.widget.Toast;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.obCommentFinish;

import org.json.JSONObject;

public class BinhLuan implements INetworkCallback {
	private Context mContext;
	private obCommentFinish commentFinish;

	public BinhLuan(Context mContext, obCommentFinish commentFinish) {
		this.mContext = mContext;
		this.commentFinish = commentFinish;
	}

	/**
	 * The frame is a JSON request string built by the caller and passed to the network task
	 * unchanged.
	 */
	public void CommentObj(String frame) {
		ConnectNetwork con = new ConnectNetwork(mContext);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.GUICOMMENT);
		con.execute(frame);
	}

	/**
	 * A null body, a reply missing Status or Message, or any exception in this block reports
	 * Finish(false) with a generic failure toast.
	 */
	private void parseItemData(JSONObject json) {
		if (json == null) {
			commentFinish.Finish(false);
			Toast.makeText(mContext, "Gửi bình luận không thành công", Toast.LENGTH_SHORT).show();
		} else {
			try {
				int Status = json.getInt("Status");
				String Message = json.getString("Message");
				Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
				// The server's Message is toasted first, whatever the status; only 100 counts as
				// success.
				if (Status == 100) {

					commentFinish.Finish(true);
				} else {

					commentFinish.Finish(false);
				}

			} catch (Exception e) {
				commentFinish.Finish(false);
				Toast.makeText(mContext, "Gửi bình luận không thành công", Toast.LENGTH_SHORT)
						.show();
				
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		// Results with a null value or a different type tag are ignored, and the listener is not
		// called for them.
		if (result != null) {
			if (result.mTyper == Typer.GUICOMMENT)
				parseItemData(result.mJson);
		}
	}

	@Override
	public void onErrorData(Typer type) {
		if (type == Typer.GUICOMMENT) {
			commentFinish.Finish(false);
			Toast.makeText(mContext, "Gửi bình luận không thành công", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
