/*
 * Stand-in for com.google.android.gcm.GCMRegistrar of Google's GCM client library (gcm.jar),
 * which is not available from any package registry and whose service has been shut down.
 * Registration is local: register() makes an id, stores it and hands it to the app's
 * GCMIntentService as a REGISTRATION intent, as the real service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** The real library checks for Google services; this stand-in runs on any device. */
    public static void checkDevice(Context context) {
    }

    /** Throws if the manifest does not declare GCMBroadcastReceiver. */
    public static void checkManifest(Context context) {
        String receiver = GCMBroadcastReceiver.class.getName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo r : info.receivers) {
                    if (receiver.equals(r.name)) {
                        return;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get receivers for package " + context.getPackageName());
        }
        throw new IllegalStateException("No receiver " + receiver + " declared in the manifest");
    }

    public static void register(Context context, String... senderIds) {
        String regId = "APA91-" + UUID.randomUUID().toString();
        setRegistrationId(context, regId);
        Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.setClassName(context.getPackageName(), GCMBroadcastReceiver.getServiceClassName(context));
        intent.putExtra(GCMConstants.EXTRA_REGISTRATION_ID, regId);
        context.startService(intent);
    }

    public static String getRegistrationId(Context context) {
        return getPrefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPrefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    static void setRegistrationId(Context context, String regId) {
        getPrefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
