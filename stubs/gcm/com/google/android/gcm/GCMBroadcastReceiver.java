/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver of Google's GCM client library
 * (gcm.jar): passes every intent it receives on to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context.getPackageName(), getServiceClassName(context));
        context.startService(service);
    }

    /** The app's service: {@code <packageName>.GCMIntentService}. */
    static String getServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
