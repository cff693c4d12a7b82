/*
 * Stand-in for com.facebook.android.BaseRequestListener of the old Facebook Android SDK
 * samples: a RequestListener whose error callback only logs, so subclasses override
 * onComplete alone.
 */
package com.facebook.android;

import android.util.Log;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

    public void onFacebookError(FacebookError e) {
        Log.e("Facebook", e.getMessage());
    }
}
