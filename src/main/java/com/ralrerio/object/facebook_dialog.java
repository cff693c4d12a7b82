/*
 * Shares an item to Facebook through the legacy Facebook SDK, reusing a saved session when one
 * exists. showChiaSe either asks the user to confirm a restored session or starts login. A
 * successful login saves the session and fetches the user's name and id on a background thread;
 * mFbHandler then stores them and opens the share form, which posts the item and the typed text to
 * me/feed asynchronously. Declining the confirmation logs out on a background thread, and mHandler
 * then restarts login.
 */
package com.ralrerio.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.ralrerio.msport.R;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * HandlerLeak is suppressed because the Handlers are anonymous inner classes that keep a reference
 * to this dialog.
 */
@SuppressLint({ "HandlerLeak" })
public class facebook_dialog extends Dialog
{
  private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
  private static final String[] PERMISSIONS = { "publish_stream", "read_stream", "offline_access" };
  private String caption;
  private String description;
  private String facebookId = "";
  private Facebook mFacebook;
  // Handles the result of getFbName: what 0 means the profile was read and msg.obj holds the name;
  // any other value means the request or the parse failed.
  private Handler mFbHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      facebook_dialog.this.mProgress.dismiss();
      if (msg.what == 0)
      {
        String username = (String)msg.obj;
        if (username.equals("")) {
          username = "No Name";
        }
        SessionStore.saveName(username, facebook_dialog.this.mContext);
        // Builds the picture URL from facebookId, which getFbName set on its worker thread before
        // sending this message.
        SessionStore.saveImage("http://graph.facebook.com/" + facebook_dialog.this.facebookId + "/picture?type=large", facebook_dialog.this.mContext);
        Toast.makeText(facebook_dialog.this.mContext, "Connected to Facebook as " + username, Toast.LENGTH_SHORT).show();
        facebook_dialog.this.showChiaSeFace(facebook_dialog.this.pic, facebook_dialog.this.name);
        return;
      }
      // On failure the session is already saved, but the share form is not opened.
      Toast.makeText(facebook_dialog.this.mContext, "Connected to Facebook", Toast.LENGTH_SHORT).show();
    }
  };
  // Handles the result of fbLogout: 1 means logout threw; any other value means it succeeded, and
  // login starts again with the same permissions.
  private Handler mHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      facebook_dialog.this.mProgress.dismiss();
      if (msg.what == 1)
      {
        Toast.makeText(facebook_dialog.this.mContext, "Facebook logout failed", Toast.LENGTH_SHORT).show();
        return;
      }
      Toast.makeText(facebook_dialog.this.mContext, "Disconnected from Facebook", Toast.LENGTH_SHORT).show();
      // The cast requires the dialog to have been created with an Activity context.
      facebook_dialog.this.mFacebook.authorize((Activity)facebook_dialog.this.mContext, facebook_dialog.PERMISSIONS, -1, new FbLoginDialogListener());
    }
  };
  private String link;
  private Context mContext;
  private ProgressDialog mProgress;
  // WallPostListener uses this to move its callbacks, which may arrive on the runner's worker
  // thread, onto the thread that built the dialog.
  private Handler mRunOnUi = new Handler();
  private String name;
  private String pic;
  private String trangthai;
  
  // Must be constructed on a thread with a Looper, normally the UI thread, because the Handler
  // fields are created here. The saved session is restored into mFacebook, so isSessionValid in
  // showChiaSe reflects it.
  public facebook_dialog(Context context, String name, String caption, String description, String link, String pic)
  {
    super(context, R.style.Theme_Transparent);
    this.mContext = context;
    this.name = name;
    this.caption = caption;
    this.description = description;
    this.link = link;
    this.pic = pic;
    this.trangthai = "";
    this.mFacebook = new Facebook(APP_ID);
    SessionStore.restore(this.mFacebook, this.mContext);
    this.mProgress = new ProgressDialog(this.mContext);
  }
  
  private void fbLogout()
  {
    this.mProgress.setMessage("Disconnecting from Facebook");
    this.mProgress.show();
    new Thread()
    {
      public void run()
      {
        // The stored session is cleared before the network logout, so it is gone even if logout
        // throws.
        SessionStore.clear(facebook_dialog.this.mContext);
        // what starts as 1 (failure) and becomes 0 only if logout returns normally.
        int what = 1;
        try
        {
          facebook_dialog.this.mFacebook.logout(facebook_dialog.this.mContext);
          what = 0;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        facebook_dialog.this.mHandler.sendMessage(facebook_dialog.this.mHandler.obtainMessage(what));
      }
    }.start();
  }
  
  private void getFbName()
  {
    this.mProgress.setMessage("Finalizing ...");
    this.mProgress.show();
    new Thread()
    {
      public void run()
      {
        String userName = "";
        int what = 1;
        try
        {
          // This Graph request blocks, which is why it runs off the UI thread. Any exception,
          // including a missing "name" or "id" key, leaves what at 1.
          String response = facebook_dialog.this.mFacebook.request("me");
          JSONObject json = (JSONObject)new JSONTokener(response).nextValue();
          userName = json.getString("name");
          facebook_dialog.this.facebookId = json.getString("id");
          what = 0;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        facebook_dialog.this.mFbHandler.sendMessage(facebook_dialog.this.mFbHandler.obtainMessage(what, userName));
      }
    }.start();
  }
  
  // The request is asynchronous; WallPostListener's onComplete or onFacebookError cancels the
  // progress dialog.
  // "message" is the text typed in the share box, or "" if nothing was entered.
  private void postToFacebook()
  {
    this.mProgress.setMessage("Posting ...");
    this.mProgress.show();
    AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(this.mFacebook);
    Bundle params = new Bundle();
    params.putString("picture", this.pic);
    params.putString("caption", this.caption);
    params.putString("description", this.description);
    params.putString("name", this.name);
    params.putString("link", this.link);
    params.putString("message", this.trangthai);
    asyncRunner.request("me/feed", params, "POST", new WallPostListener());
  }
  
  // With a valid restored session, asks the user to confirm the saved identity; otherwise starts
  // authorization, whose result goes to FbLoginDialogListener.
  public void showChiaSe()
  {
    if (this.mFacebook.isSessionValid())
    {
      showThongBaoDaDangNhapFace();
      return;
    }
    this.mFacebook.authorize((Activity)this.mContext, PERMISSIONS, -1, new FbLoginDialogListener());
  }
  
  // setContentView must come before findViewById, which finds nothing without a layout. The header
  // shows the name and image saved in SessionStore, while img and ten describe the item being
  // shared. Var.imageLoader, Var.font and Var.font1 must already be set.
  public void showChiaSeFace(String img, String ten)
  {
    setContentView(R.layout.dialog_chiaseface);
    show();
    Var.imageLoader.displayImage(SessionStore.getImg(this.mContext), (ImageView)findViewById(R.id.ivuerface));
    TextView textView = (TextView)findViewById(R.id.tvPopup);
    textView.setTypeface(Var.font);
    textView.setText(SessionStore.getName(this.mContext));
    ((TextView)findViewById(R.id.tv1)).setTypeface(Var.font1);
    textView = (TextView)findViewById(R.id.tv1tenbaihat);
    textView.setTypeface(Var.font1);
    textView.setText(ten);
    ImageView shareImage = (ImageView)findViewById(R.id.ivchiase);
    Var.imageLoader.displayImage(img, shareImage);
    final EditText contentEdit = (EditText)findViewById(R.id.noidung_chiase);
    contentEdit.setTypeface(Var.font1);
    Button sendButton = (Button)findViewById(R.id.gui_chiase);
    sendButton.setTypeface(Var.font1);
    Button closeButton = (Button)findViewById(R.id.thoat_chiase);
    closeButton.setTypeface(Var.font1);
    sendButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // trangthai must be assigned before postToFacebook, which reads it as the message.
        // Dismissing the dialog first does not clear the EditText.
        facebook_dialog.this.dismiss();
        facebook_dialog.this.trangthai = contentEdit.getText().toString();
        facebook_dialog.this.postToFacebook();
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        facebook_dialog.this.dismiss();
      }
    });
  }
  
  // "Phải" reopens the share form with this dialog's own pic and name. "Không" logs out, which
  // leads back to login through mHandler.
  public void showThongBaoDaDangNhapFace()
  {
    setContentView(R.layout.dialog_daloginfacebook);
    show();
    Var.imageLoader.displayImage(SessionStore.getImg(this.mContext), (ImageView)findViewById(R.id.ivuerface));
    TextView textView = (TextView)findViewById(R.id.tvPopup);
    textView.setTypeface(Var.font);
    textView.setText(SessionStore.getName(this.mContext));
    textView = (TextView)findViewById(R.id.tvThongbao);
    textView.setTypeface(Var.font1);
    textView.setText("Xin chào, bạn là \"" + SessionStore.getName(this.mContext) + "\" ?");
    Button button = (Button)findViewById(R.id.btnCo);
    button.setTypeface(Var.font1);
    button.setText("Phải");
    button.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        facebook_dialog.this.dismiss();
        facebook_dialog.this.showChiaSeFace(facebook_dialog.this.pic, facebook_dialog.this.name);
      }
    });
    button = (Button)findViewById(R.id.btnKhong);
    button.setTypeface(Var.font1);
    button.setText("Không");
    button.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        facebook_dialog.this.dismiss();
        facebook_dialog.this.fbLogout();
      }
    });
  }
  
  // Only onComplete continues the flow; the other three callbacks show the same failure toast and
  // leave the session as it was.
  private final class FbLoginDialogListener
      implements Facebook.DialogListener
  {
    public void onCancel()
    {
      Toast.makeText(facebook_dialog.this.mContext, "Facebook connection failed", Toast.LENGTH_SHORT).show();
    }
    
    public void onComplete(Bundle values)
    {
      // The session is saved before the name fetch, so it is kept even if the fetch fails.
      SessionStore.save(facebook_dialog.this.mFacebook, facebook_dialog.this.mContext);
      facebook_dialog.this.getFbName();
    }
    
    public void onError(DialogError error)
    {
      Toast.makeText(facebook_dialog.this.mContext, "Facebook connection failed", Toast.LENGTH_SHORT).show();
    }
    
    public void onFacebookError(FacebookError error)
    {
      Toast.makeText(facebook_dialog.this.mContext, "Facebook connection failed", Toast.LENGTH_SHORT).show();
    }
  }
  
  // Both callbacks go through mRunOnUi because the progress dialog and toasts must be touched on
  // the UI thread.
  private final class WallPostListener
      extends BaseRequestListener
  {
    public void onComplete(String response)
    {
      facebook_dialog.this.mRunOnUi.post(new Runnable()
      {
        public void run()
        {
          facebook_dialog.this.mProgress.cancel();
          Toast.makeText(facebook_dialog.this.mContext, "Posted to Facebook", Toast.LENGTH_SHORT).show();
        }
      });
    }
    
    public void onFacebookError(FacebookError error)
    {
      facebook_dialog.this.mRunOnUi.post(new Runnable()
      {
        public void run()
        {
          facebook_dialog.this.mProgress.cancel();
          Toast.makeText(facebook_dialog.this.mContext, "Posting to Facebook failed", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }
}
