/*
 * Stand-in for com.facebook.android.Facebook of the old Facebook Android SDK (no longer
 * published; its dialog login and Graph calls are retired). A local sign-in and posting
 * service: authorize() signs in at once with a generated token, request("me") answers with a
 * stand-in user.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Facebook {

    public static final String TOKEN = "access_token";
    public static final String EXPIRES = "expires_in";

    /** Id and name of the stand-in user that request("me") returns. */
    static final String USER_ID = "100000000000001";
    static final String USER_NAME = "Người dùng Facebook";

    private final String mAppId;
    private String mAccessToken = null;
    private long mAccessExpires = 0;

    public Facebook(String appId) {
        mAppId = appId;
    }

    public boolean isSessionValid() {
        return mAccessToken != null
                && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public void authorize(Activity activity, String[] permissions, int activityCode,
            DialogListener listener) {
        mAccessToken = UUID.randomUUID().toString();
        mAccessExpires = 0;
        Bundle values = new Bundle();
        values.putString(TOKEN, mAccessToken);
        values.putString(EXPIRES, "0");
        listener.onComplete(values);
    }

    public String logout(Context context) {
        mAccessToken = null;
        mAccessExpires = 0;
        return "true";
    }

    /** Only "me" is served: the stand-in user as JSON. */
    public String request(String graphPath) {
        try {
            if (!isSessionValid()) {
                return new JSONObject().put("error", new JSONObject()
                        .put("type", "OAuthException")
                        .put("message", "An active access token must be used")).toString();
            }
            if ("me".equals(graphPath)) {
                return new JSONObject().put("id", USER_ID).put("name", USER_NAME).toString();
            }
            return new JSONObject().put("error", new JSONObject()
                    .put("type", "GraphMethodException")
                    .put("message", "Unsupported get request: " + graphPath)).toString();
        } catch (JSONException e) {
            throw new FacebookError(e.getMessage());
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }

    public static interface DialogListener {

        public void onComplete(Bundle values);

        public void onFacebookError(FacebookError e);

        public void onError(DialogError e);

        public void onCancel();
    }
}
