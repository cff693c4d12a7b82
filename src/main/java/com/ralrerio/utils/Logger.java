package com.ralrerio.utils;

import android.util.Log;

/**
 * Writes app messages to logcat under one tag.
 */
public class Logger {

	private static final String TAG = "msport";

	public static void logInfo(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logError(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
