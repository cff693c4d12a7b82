/*
 * Stand-in for com.facebook.android.AsyncFacebookRunner of the old Facebook Android SDK:
 * runs a request on a background thread and answers through a RequestListener. Posts to
 * "me/feed" are kept in memory and get a new post id.
 */
package com.facebook.android;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AsyncFacebookRunner {

    /** Posts made in this process, oldest first. */
    static final List<Bundle> sPosts = new ArrayList<Bundle>();

    private final Facebook fb;

    public AsyncFacebookRunner(Facebook fb) {
        this.fb = fb;
    }

    public void request(final String graphPath, final Bundle parameters, final String httpMethod,
            final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                if (!fb.isSessionValid()) {
                    listener.onFacebookError(new FacebookError("An active access token must be used"));
                    return;
                }
                if (!"me/feed".equals(graphPath) || !"POST".equals(httpMethod)) {
                    listener.onFacebookError(new FacebookError("Unsupported request: " + httpMethod + " " + graphPath));
                    return;
                }
                String id;
                synchronized (sPosts) {
                    sPosts.add(new Bundle(parameters));
                    id = Facebook.USER_ID + "_" + sPosts.size();
                }
                try {
                    listener.onComplete(new JSONObject().put("id", id).toString());
                } catch (JSONException e) {
                    listener.onFacebookError(new FacebookError(e.getMessage()));
                }
            }
        }.start();
    }

    public static interface RequestListener {

        public void onComplete(String response);

        public void onFacebookError(FacebookError e);
    }
}
