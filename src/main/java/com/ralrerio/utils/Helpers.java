/*
 * Static helpers for an Android app: view visibility and keyboard control, toasts, screen and
 * storage queries, file checks and deletes, network and task state, browser, home and messaging
 * intents, MD5 hashing, random strings and indices, and number and date formatting. No mutable
 * state is shared. CODE_MODE decides how assertCondition behaves, SYMBOLS is filled once by the
 * static initializer and read by generateRandomString, and the SMS templates carry the SESSION_ID
 * token that replaceSessionID substitutes.
 */
package com.ralrerio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import junit.framework.Assert;

public class Helpers {
	/**
	 * replaceSessionID swaps every occurrence of this token, so replaceSessionID(REGISTER_SMS,
	 * "abc") gives "FMASV REG 9999 abc 0".
	 */
	protected static final String SESSION_ID = "#SESSION_ID";
	protected static final String REGISTER_SMS = "FMASV REG 9999 #SESSION_ID 0";
	private static final String FOR_PASS_SMS = "FMASV QMK 9999 #SESSION_ID";
	private static final String DEFAULT_DATE_PATTERN = "dd-MM-yyyy";
	
	/**
	 * Both assertCondition overloads read this; with PRODUCTION their JUnit assertion branch is
	 * never taken.
	 */
	public static final CodeModes CODE_MODE = CodeModes.PRODUCTION;
	
	/**
	 * In DEBUG a false condition throws JUnit's AssertionFailedError. In other modes it only logs
	 * a fixed error and execution continues, so failedMessage goes unused. The one-argument form
	 * below ignores failures outside DEBUG.
	 */
	public static void assertCondition(boolean condition, String failedMessage) {
		if (CODE_MODE == CodeModes.DEBUG) {
			Assert.assertTrue(failedMessage, condition);
			
		} else {
			if (!condition) {
				Logger.logError("Assert failed here !");
			}
		}
	}
	
	public static void assertCondition(boolean condition) {
		if (CODE_MODE == CodeModes.DEBUG) {
			Assert.assertTrue("ASSERT", condition);
		}
	}
	
	/**
	 * With a non-null parent, LayoutInflater attaches the new view and returns the parent rather
	 * than the inflated view. With null, the unattached inflated root is returned.
	 */
	public static View inflate(Context context, int layout, ViewGroup parent) {
	    LayoutInflater inf =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    return inf.inflate(layout, parent);
	}
	
	public static void hideSoftKeyboard(Activity act, View view) {
		InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}
	
	/**
	 * This changes the window's soft input mode rather than closing an open keyboard, so it mainly
	 * keeps the keyboard from appearing on later focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * id is a child position, not a view id. With three children and id 1, children 0 and 2 become
	 * GONE and child 1 VISIBLE; an out-of-range id leaves every child GONE.
	 */
	public static void showOnlyView(FrameLayout mainFrames, int id) {
		for (int i = 0; i < mainFrames.getChildCount(); i++) {
			int visibility = View.GONE;
			if (i == id) {
				visibility = View.VISIBLE;
			}
			mainFrames.getChildAt(i).setVisibility(visibility);
		}
	}
	
	/**
	 * Only the child at position id becomes GONE; the others keep their visibility.
	 */
	public static void hideView(FrameLayout mainFrames, int id) {
		for (int i = 0; i < mainFrames.getChildCount(); i++) {
			int visibility = View.GONE;
			if (i == id) {
				mainFrames.getChildAt(i).setVisibility(visibility);
				break;
			}
		}
	}
	
	/**
	 * Returns an index in [0, size) that differs from index; for size 0 or 1 none exists, so index
	 * comes back unchanged. With size 2 no draw is needed: 0 gives 1 and 1 gives 0.
	 */
	public static int getRandomOther(int index, int size) {
		if (size <= 1) {
			return index;
		}

		if (size == 2) {
			return 1 - index;
		}

		int randIndex = index;
		Random random = new Random();
		// Draws until the result differs, so index 2 with size 5 yields one of 0, 1, 3 or 4.
		while (randIndex == index) {
			randIndex = random.nextInt(size);
		}

		return randIndex;
	}
	
	/**
	 * Yields a 32-character lowercase hex digest, or null if MD5 is unavailable; bytes use the
	 * platform default charset.
	 */
	public static String MD5(String inputString) {
		String md5 = null;

		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.reset();
			m.update(inputString.getBytes());
			byte[] digest = m.digest();
			BigInteger bigInt = new BigInteger(1, digest);
			md5 = bigInt.toString(16);
			// Signum 1 keeps the number positive, but toString(16) drops leading zeros; a digest
			// starting with byte 0x0a gives 31 digits, and one "0" restores 32.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
		} catch (NoSuchAlgorithmException e) {
		}

		return md5;
	}
	
	/**
	 * Blocks on network I/O and returns null if the data cannot be decoded as an image; the
	 * finally closes the stream either way.
	 */
	public static Bitmap downloadBitmap(String url)
			throws MalformedURLException, IOException {
		InputStream is = (InputStream) new URL(url).getContent();  
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	public static void showToast(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
	}
	
	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static void launchHomeScreen(Activity activity) {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
	    startMain.addCategory(Intent.CATEGORY_HOME);
	    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    activity.startActivity(startMain);
	}
	
	/**
	 * Any exception, including File's NullPointerException for a null path, is reported as false.
	 */
	public static boolean fileExists(String localPath) {
		try
		{
		    File file = new File(localPath);
		    return file.exists();
		}
		catch (Exception ex)
		{
		}

		return false;
	}

	/**
	 * toggleSoftInput switches state, so the outcome depends on whether the keyboard is already
	 * showing.
	 */
	public static void showSoftKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	public static int getScreenHeight(Activity act) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	public static int getScreenWidth(Activity act) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	/**
	 * Read-only media also counts, so true does not mean the storage is writable.
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			return true;
		}

		return false;
	}
	
	/**
	 * A failed delete or an exception is logged and returns false.
	 */
	public static boolean deleteFile(String localPath) {
		boolean deleted = false;
		
		try
		{
		    File file = new File(localPath);
		    deleted = file.delete();
		    if (deleted) {
		    	Logger.logInfo("Delete successfully: " + localPath);
		    } else {
		    	Logger.logInfo("Delete failed: " + localPath);
		    }
		}
		catch (Exception ex)
		{
			Logger.logError(ex);
			Logger.logInfo("Delete failed: " + localPath);
		}

		return deleted;
	}
	
	/**
	 * True whenever any active network is reported, without checking that it is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		return activeNetworkInfo != null;
	}

	/**
	 * Unlike startBrowser, any exception, such as no app able to open the URL, is logged instead
	 * of thrown.
	 */
	public static void goToAppHome(Activity act, String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			act.startActivity(i);
		} catch (Exception ex) {
			Logger.logError(ex);
		}
	}

	/**
	 * Whitespace is stripped first, so " 1, 2" parses. separator is used as a regex. Pieces that
	 * do not parse are dropped, so "1,x,3" with "," gives [1, 3]. Null input gives an empty list.
	 */
	public static ArrayList<Integer> createIntList(String text, String separator) {
		// remove space
		if (text != null) {
			// \s matches tabs and line breaks too, so "1,\n2" also gives [1, 2].
			text = text.replaceAll("\\s", "");
		}
		
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (text != null) {
			String[] words = text.split(separator);
			for (String word : words) {
				try {
					list.add(Integer.parseInt(word));
				} catch (Exception e) {
					// ignore
				}
			}
		}

		return list;
	}

	/**
	 * True means only that the messaging screen started; the user sends the text there. A failure,
	 * such as no handling app, is logged and returns false.
	 */
	public static boolean sendSMS(Activity act, String number, String body) {
		boolean result = false;

		try {
			Intent smsIntent = createSMSIntent(number, body);
			act.startActivity(smsIntent);
			result = true;

		} catch (Exception ex) {
			Logger.logError(ex);
		}

		return result;
	}
	
	/**
	 * The MIME type targets the messaging app, and the "address" and "sms_body" extras prefill the
	 * recipient and the text.
	 */
	public static Intent createSMSIntent(String number, String body) {
	    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", number);
        smsIntent.putExtra("sms_body", body);
	    return smsIntent;
	}

	/**
	 * Indexes 0 to 9 hold '0' to '9', and 10 to 35 hold 'a' to 'z'.
	 */
	private static final char[] SYMBOLS = new char[36];
    static {
        for (int idx = 0; idx < 10; ++idx)
            // 0-9
            SYMBOLS[idx] = (char) ('0' + idx);
        for (int idx = 10; idx < 36; ++idx)
            // a-z
            SYMBOLS[idx] = (char) ('a' + idx - 10);
    }

	/**
	 * Each character is drawn uniformly from the 36 symbols; len 0 gives "", and a negative len
	 * throws NegativeArraySizeException.
	 */
	public static String generateRandomString(int len) {
		Random random = new Random();
		char[] buf = new char[len];

        for (int idx = 0; idx < buf.length; ++idx) {
            buf[idx] = SYMBOLS[random.nextInt(SYMBOLS.length)];
        }

		return new String(buf);
	}

	private static String getRegisterTemplate() {
		return REGISTER_SMS;
	}

	protected static String replaceSessionID(String registerSms,
			String sessionId) {
		return registerSms.replace(SESSION_ID, sessionId);
	}
	
	private static String getForgottenPasswordTemplate() {
		return FOR_PASS_SMS;
	}
	
	/**
	 * Groups thousands with the default locale's separator, so 1234567 becomes "1,234,567" where
	 * that separator is a comma; the int overload behaves the same.
	 */
	public static String formatNumber(long number) {
		
		 DecimalFormat formatter = new DecimalFormat("#,###");
		 return formatter.format(number);
	}
	
	public static String formatNumber(int number) {
		 DecimalFormat formatter = new DecimalFormat("#,###");
		 return formatter.format(number);
	}
	
	/**
	 * Exceptions, such as no activity for the URI, reach the caller.
	 */
	public static void startBrowser(Activity act, String link) {
        Intent i = new Intent(Intent.ACTION_VIEW);  
        Uri uri = Uri.parse(link);  
        i.setData(uri);  
        act.startActivity(i);
	}
	
	public enum CodeModes {
		DEBUG,
		TEST,
		PRODUCTION
	}

	/**
	 * A null pattern falls back to DEFAULT_DATE_PATTERN. Non-lenient parsing rejects out-of-range
	 * fields such as month 13, and the ParseException is logged and gives null.
	 */
	public static Date parseDate(String dateStr, String pattern) {
		try {
			if (pattern == null) {
				pattern = DEFAULT_DATE_PATTERN;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			Logger.logError(e);
		}
		
		return null;
	}
	
	/**
	 * True only when the top activity of the most recent task belongs to another package; an empty
	 * task list gives false.
	 */
	public static final boolean isApplicationSentToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }

	    return false;
	}
}
