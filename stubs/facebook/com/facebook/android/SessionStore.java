/*
 * Stand-in for com.facebook.android.SessionStore of the old Facebook Android SDK samples,
 * with the app's extra name/image entries: keeps the session and the signed-in user's name
 * and picture URL in SharedPreferences.
 */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
    private static final String NAME = "name";
    private static final String IMAGE = "image";
    private static final String KEY = "facebook-session";

    public static boolean save(Facebook session, Context context) {
        return prefs(context).edit()
                .putString(TOKEN, session.getAccessToken())
                .putLong(EXPIRES, session.getAccessExpires())
                .commit();
    }

    public static boolean restore(Facebook session, Context context) {
        SharedPreferences p = prefs(context);
        session.setAccessToken(p.getString(TOKEN, null));
        session.setAccessExpires(p.getLong(EXPIRES, 0));
        return session.isSessionValid();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static boolean saveName(String name, Context context) {
        return prefs(context).edit().putString(NAME, name).commit();
    }

    public static boolean saveImage(String url, Context context) {
        return prefs(context).edit().putString(IMAGE, url).commit();
    }

    public static String getName(Context context) {
        return prefs(context).getString(NAME, "");
    }

    public static String getImg(Context context) {
        return prefs(context).getString(IMAGE, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }
}
