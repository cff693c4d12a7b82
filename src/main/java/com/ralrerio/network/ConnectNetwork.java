/*
 * Runs one HTTP request off the main thread and hands the parsed JSON back on the main thread. The
 * caller sets a callback and a Typer, may switch to full-link mode, then calls execute with one
 * string: a URL fetched by GET in full-link mode, or else a JSON body posted to Var.url.
 * doInBackground returns an obNetwork only when the request and parse succeed and a Typer was set.
 * onPostExecute turns a null result into onErrorData and any other result into onResultData.
 */
package com.ralrerio.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrerio.object.Var;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class ConnectNetwork extends AsyncTask<String, Void, obNetwork>{

	private Context mContext;
	private INetworkCallback iNetWorkCallback;
	/**
	 * NODE means no type was set; doInBackground then returns null, which the callback receives as
	 * an error.
	 */
	private obNetwork.Typer mTyper = obNetwork.Typer.NODE;
	/**
	 * False means POST to Var.url; only setFullLink switches to a GET of the given URL.
	 */
	private boolean isfullLink = false;
	
	public ConnectNetwork(Context mContext) {
		super();
		this.mContext = mContext;
		this.isfullLink = false;
	}
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected obNetwork doInBackground(String... params) {
		obNetwork result = null;
		InputStream is = null;
		try {
			// Only the first argument to execute is used; any further arguments are ignored.
			Log.d("TAG","params: " + params[0]);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse;
			if(isfullLink){
				HttpGet httpGet = new HttpGet(params[0]);
			    httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			    httpGet.setHeader("Accept", "application/json, text/javascript, */*");
			    httpClient.getParams().setParameter("http.useragent",
	                    "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
			    
			    httpResponse = httpClient.execute(httpGet);
			}else{
				StringEntity entity = new StringEntity(params[0],"utf-8");
				HttpPost httpPost = new HttpPost(Var.url);
				entity.setContentType(new BasicHeader("UTF-8", "application/json"));
				httpPost.setEntity(entity);
				httpPost.setHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				httpPost.setHeader("Accept", "application/json, text/javascript, */*");
				httpResponse = httpClient.execute(httpPost);
			}
			
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

			// xu ly json data
			JSONObject json = UtilsNetwork.getJSonObject(is);

			// The response is read and parsed before this check, so with NODE the request is still
			// made but its result is dropped.
			if (mTyper == obNetwork.Typer.NODE) {
				Log.d("TAG","Error: Bạn chưa set Typer cho connection này");
			} else {
				result = new obNetwork();
				result.mJson = json;
				result.mTyper = mTyper;
			}
		} catch (Exception e) {
			// Any network or parse exception leaves result null, which reaches the caller as
			// onErrorData.
			e.printStackTrace();
		} finally {
			// The stream is closed whether the request succeeded or failed.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(obNetwork result) {
		
		// Without a callback the result is dropped silently.
		if (iNetWorkCallback != null) {
			if (result == null) {
				iNetWorkCallback.onErrorData(mTyper);
			} else {
				iNetWorkCallback.onResultData(result);
			}
		}

	}
	public void setOnNetWorkCallBack(INetworkCallback callback) {
		this.iNetWorkCallback = callback;
	}

	public void setTyper(obNetwork.Typer typer) {
		mTyper = typer;
	}
	public void setFullLink(boolean isfullLink){
		this.isfullLink = isfullLink;
	}
}
