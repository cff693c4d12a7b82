/*
 * Lists service packages: each row shows a package description above a nested stack of its
 * services, each with a register button that opens a messaging intent prefilled with the service's
 * syntax and short code. initContentDK sends a confirm-registration request through
 * ConnectNetwork. When the reply message holds a link, show_ThongBao opens it in a dialog WebView.
 * In that WebView, navigation to the registration result URL is fetched as JSON instead of being
 * displayed, and both closing the dialog and a status-1 result report back through the
 * iDichVuChange callback given to the constructor.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.msport.R;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.aDichVu;
import com.ralrerio.object.iDichVuChange;
import com.ralrerio.object.objDichVuNew;
import com.ralrerio.ui.myDiaLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class DichVuAdapter extends ArrayAdapter<objDichVuNew>{

    ArrayList<objDichVuNew> items;
    Context mContext; 
    /**
     * Receives isChange(true) when the confirmation dialog is closed, and five seconds after a
     * result whose status is 1.
     */
    private iDichVuChange iChange;
   
    private String txtCancel="";
	
    public DichVuAdapter(Context context, int textViewResourceId, ArrayList<objDichVuNew> objects,String txtxoa,iDichVuChange ichang)
    {
        super(context, textViewResourceId, objects);
        mContext = context;
        items = objects;
        txtCancel=txtxoa;
        iChange=ichang;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
        if (v == null)
        {
            LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(R.layout.item_dichvu_new, null);
        }
        
        final objDichVuNew dichVu = items.get(position);        
        if (dichVu != null)
        {
           
        	TextView tvgioithieudv = (TextView) v.findViewById(R.id.tvgioithieudv);  
        	LinearLayout lldichvu=(LinearLayout) v.findViewById(R.id.lldichvu);
      	
        	tvgioithieudv.setText(dichVu.Description);
        	
        	 // The service rows are rebuilt on every call, even for recycled views, so the nested
        	 // layout always matches this item's Service list.
        	 addDichVu(dichVu.Service,lldichvu);
 
      }  	
        return v;
    }
    
	private void addDichVu(final ArrayList <aDichVu> arr,LinearLayout ll)
	{
		// Clearing first keeps a recycled row from stacking the previous item's services above the
		// new ones.
		ll.removeAllViews();
		for(int i=0;i<arr.size();i++)
		{
			final aDichVu item=arr.get(i);
			 // One itemdichvu view is inflated per service, full width, with a 10-pixel bottom
			 // margin as spacing.
			 View v = LayoutInflater.from(mContext).inflate(R.layout.itemdichvu, null);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			 params.setMargins(0, 0, 0, 10);
             v.setLayoutParams(params);
             TextView tvgoidv=(TextView) v.findViewById(R.id.tvgoidv);  
             tvgoidv.setText(item.getTitleSetup());
             TextView btn_dangky=(TextView) v.findViewById(R.id.btn_dangky); 
             
             // hide the register button for services already registered
             if (item.getTrangThai()==true) {
            	 btn_dangky.setVisibility(View.GONE);
			}else{
				btn_dangky.setVisibility(View.VISIBLE);
			}
             // The listener captures this iteration's final item, so each button acts on its own
             // service.
             btn_dangky.setOnClickListener(new OnClickListener() {
     			
     			@Override
     			public void onClick(View view) {
     				
                 	// The intent is built from the service's short code, carries getSyntax as
                 	// sms_body and the short code as address, and is started from mContext.
                 	Uri smsUri = Uri.parse("tel:"+item.getShortCode());
                 	Intent intentsms = new Intent(Intent.ACTION_VIEW, smsUri);
                 	intentsms.setType("vnd.android-dir/mms-sms");
                 	intentsms.putExtra("sms_body",item.getSyntax());
                 	intentsms.putExtra("address", item.getShortCode()); 
                 	mContext.startActivity(intentsms);
     			}
     		});
             ll.addView(v);
		}
	}
	
	  /**
	   * Builds the request body by string concatenation: module mdl_Services, command
	   * confirmRegisterServices, the given id, channel APP and TaiKhoan.SessionId as Msisdn, with
	   * page 0 and page size 20.
	   */
	  public void initContentDK(String id) {
			String frame = "{"
					+ "\"Module\":\"mdl_Services\","
					+ "\"Command\":\"confirmRegisterServices\","
					+ "\"Parameters\":{"
					+ "\"Id\":\""
					+ id
					+ "\","
					+ "\"Channel\":\"APP\","
					+ "\"Msisdn\":\""
					+ TaiKhoan.SessionId
					+ "\"},"
					+ "\"PageNumber\":\"0\"," + "\"PageSize\":\"20\"}";

			// The reply arrives in the callback below, tagged DKYDICHVU by the setTyper call made
			// before execute.
			ConnectNetwork con = new ConnectNetwork(mContext);

			con.setOnNetWorkCallBack(new INetworkCallback() {
				@Override
				public void onResultData(final obNetwork result) {
					if (result == null)
						return;
					// Replies tagged with another type or lacking JSON are ignored.
					if (result.mTyper == obNetwork.Typer.DKYDICHVU
							&& result.mJson != null) {
						JSONObject json = result.mJson;
						int status = 0;
						try {
							// If Status or Message is missing, the JSON getter throws and the
							// catch below ends handling with nothing shown.
							status = json.getInt("Status");
							final String message = json.getString("Message")
									.toString();
							// a link in the message means a confirmation page must be shown
							if (message.contains("http")) {
								show_ThongBao(message);
							}else{
								Toast.makeText(
										mContext,
										message, Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
						}
						
					}
				}

				@Override
				public void onErrorData(obNetwork.Typer Type) {
					// Any failure of this request ends in this short toast.
					Toast.makeText(mContext,
							"Lỗi kết nối.", Toast.LENGTH_SHORT).show();
				}
			});
			con.setTyper(obNetwork.Typer.DKYDICHVU);
			con.execute(frame);
		}
	    /**
	     * Receives the link from a confirmRegisterServices reply and shows it in a dialog that
	     * back presses cannot cancel, so btn_close is the way to leave it.
	     */
	    private void show_ThongBao(String link) {
		     final myDiaLog dialog_NhacCho = new myDiaLog(mContext);
	
			dialog_NhacCho.setContentView(R.layout.dialog_xacthucdky);
			dialog_NhacCho.show();
			dialog_NhacCho.setCancelable(false);
			// Set after show(), so the dialog window spans the full width and wraps its content
			// height.
			dialog_NhacCho.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			dialog_NhacCho.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// This second setSoftInputMode call replaces the first, so ADJUST_RESIZE is the mode
			// in effect.
			dialog_NhacCho.getWindow().setSoftInputMode(
						    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			ImageButton thoat = (ImageButton) dialog_NhacCho
					.findViewById(R.id.btn_close);

			thoat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing always reports isChange(true), whatever the registration outcome.
					dialog_NhacCho.dismiss();
					iChange.isChange(true);
				}
			});
			
			
			final WebView wvxacthuc = (WebView) dialog_NhacCho.findViewById(R.id.wvxacthuc);
			wvxacthuc.getSettings().setJavaScriptEnabled(true);
			// JavaScript is enabled, and every navigation passes through this client, which
			// returns true so the WebView never handles a URL on its own.
			wvxacthuc.setWebViewClient(new WebViewClient(){
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url)
	            {
	            	Log.i("Url", "url = " + url);
	            	 
	            	// the result page of the registration is fetched instead of displayed
	            	if (url.contains("http://m.service.example/Service/TransResultApp?channel=APP&link="))
	            	 {
	            		 // A URL containing the result prefix is passed to ConnectNetwork with
	            		 // setFullLink(true) and type GETTHONGTINDANGKY, and the dialog is
	            		 // dismissed at once without waiting for the reply.
	            		 ConnectNetwork banner = new ConnectNetwork(
	         					mContext);
	         			banner.setOnNetWorkCallBack(new INetworkCallback() {
	         				@Override
	         				public void onResultData(obNetwork result) {
	         					try {
	         						if (result == null)
	         							return;
	         						if (result.mTyper == obNetwork.Typer.GETTHONGTINDANGKY) {
	         							JSONObject json = result.mJson;
	         							int status = 0;
	         							// Lowercase status and message keys are read here, unlike
	         							// the Status and Message of the confirm request; the
	         							// message is always toasted, and only status 1 starts the
	         							// delayed notification.
	         							status = json.getInt("status");
	         							String mss = json.getString("message");
	         							Toast.makeText(mContext, mss, Toast.LENGTH_SHORT).show();
	         							if (status==1) {
	         								 // The thread waits 5000 ms and then calls
	         								 // isChange(true) from that background thread; the
	         								 // finally block makes the call happen even if the
	         								 // sleep is interrupted.
	         								 Thread splashTread = new Thread() {
	             				                   public void run() {
	             				                   try {           
	             				                      sleep(5000);
	             				                   } catch (InterruptedException e) {
	             				                   } finally {
	             				                	  iChange.isChange(true);
	             				                   }
	             				                   }
	             				                };
	             				                splashTread.start();
								}
	         							
	         						}
	         						
	         					} catch (Exception ex) {
	         					}
	         				}

	         				// Failures of the result fetch produce no feedback, and the dialog is
	         				// already dismissed by then.
	         				@Override
	         				public void onErrorData(obNetwork.Typer Type) {
	         					
	         				}
	         			});                                                                            
	         			banner.setTyper(obNetwork.Typer.GETTHONGTINDANGKY);
	         			banner.setFullLink(true);
	         			banner.execute(url);	         		
	         			dialog_NhacCho.dismiss();
	         		
					}else{
	            	 // Any other URL is loaded in the same WebView, keeping the flow inside the
	            	 // dialog.
	            	 view.loadUrl(url);
	            	}
	                return true;
	            }
	        });
			
			// Loading starts only after the client is set, so even the first redirect goes through
			// the check above.
			wvxacthuc.loadUrl(link);	
		}
	
}
