/*
 * Shows the app's introduction page. The HTML comes from the server and is loaded into a web view,
 * and the back button closes the screen. LoadGioiThieu shows the progress bar, hides the page and
 * sends the request. Its callback swaps the two back and loads the Introduction field of Data. On
 * an error only the visibility is restored.
 */
package com.ralrerio.msport;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.Var;

import org.json.JSONObject;

public class Appgioithieu extends BaseActivity implements OnClickListener{


	Button back;
	TextView tvchitietmenu;

	ProgressBar progress_gioithieu;
	WebView tvgioithieu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bggioithieuapp);
		tvchitietmenu=(TextView) findViewById(R.id.tvchitietmenu);
		tvchitietmenu.setTypeface(Var.font1);
		tvgioithieu=(WebView) findViewById(R.id.tvgioithieu);
		progress_gioithieu=(ProgressBar) findViewById(R.id.progress_gioithieu);
		// Hidden until LoadGioiThieu starts a request.
		progress_gioithieu.setVisibility(View.INVISIBLE);
		back=(Button) findViewById(R.id.btnBackchitietmenu);
		back.setOnClickListener(this);
		
		// Runs after the views above are found, because the request and its callbacks use them.
		LoadGioiThieu();
		ViewQuangCao();
	}
	

	public void LoadGioiThieu()
	{
		String frame="{\"Module\":\"mdl_Services\",\"Command\":\"introduction\",\"Parameters\":{},\"PageNumber\":\"0\",\"PageSize\":\"20\"}" ;
		final ConnectNetwork con=new ConnectNetwork(this);
		con.setOnNetWorkCallBack(new INetworkCallback() {
			
			@Override
			public void onResultData(final obNetwork result) {
				if(result!=null)
				{
					// Only answers of the GIOITHIEUAPP type change the views.
					if(result.mTyper==Typer.GIOITHIEUAPP)
					{
						progress_gioithieu.setVisibility(View.INVISIBLE);
						tvgioithieu.setVisibility(View.VISIBLE);
						JSONObject json=result.mJson;
						if(json!=null)
						{
							try
							{
								// A missing Data or Introduction field throws, and the empty catch
								// swallows it. The web view is then visible but blank.
								String tmp=json.getJSONObject("Data").getString("Introduction");
								tvgioithieu.loadDataWithBaseURL("", tmp, "text/html", "utf-8", "");
							}catch(Exception e)
							{
								
							}
						}
					}
				}
				
			}
			
			@Override
			public void onErrorData(Typer type) {
				
				// On an error the page is shown without content, and no message is given.
				if(type==Typer.GIOITHIEUAPP)
				{
					progress_gioithieu.setVisibility(View.INVISIBLE);
					tvgioithieu.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		con.setTyper(Typer.GIOITHIEUAPP);
		con.execute(frame);
		
		// The progress bar stays up and the page stays hidden until one of the callbacks swaps
		// them back.
		progress_gioithieu.setVisibility(View.VISIBLE);
		tvgioithieu.setVisibility(View.INVISIBLE);
	}


	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener.
		if(v==back)
		{
			finish();
		}
	}
	
	
}
