/*
 * Shows and clears one download notification. postDownloadNotification and
 * cancelDownloadNotification share DOWNLOAD_NOTIFICATION_ID, so each post replaces the previous
 * notification and a cancel removes whichever one is showing. createContent builds the body from
 * pendingCount and lastSong.getTen().
 */
package com.ralrerio.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import com.ralrerio.msport.R;
import com.ralrerio.object.objDownload;

public class NotificationHelpers {
	/**
	 * A resource id reused as the notification id; post and cancel must use the same value.
	 */
	private static final int DOWNLOAD_NOTIFICATION_ID = R.drawable.ic_launcher;
	
	public static void cancelDownloadNotification(Context context) {
		cancelNotification(context, DOWNLOAD_NOTIFICATION_ID);
	}

	private static void cancelNotification(Context context, int notId) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notId);

		} catch (Exception ex) {
			Logger.logError(ex);
		}
	}

	public static void postDownloadNotification(Context context,
			objDownload lastSong, objDownload downloadingSong, int pendingCount,
			boolean enableTicker) {
		if (downloadingSong == null) {
			Logger.logError("Downloading song is NULL");
			return;
		}

		String songname = null;
		if (lastSong ==null){
			songname = null;
		}else{
			songname = lastSong.getTen();
		}
		Resources resources = context.getResources();
		// The ticker shows only when enableTicker is set and lastSong is non-null.
		String ticker = enableTicker && songname != null ? songname : null;
		String title = null;
		if (downloadingSong != null) {
			title = "\u0110ang t\u1ea3i: " + downloadingSong.getTen();
		}
		String content = createContent(pendingCount, songname, resources);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
				.setAutoCancel(true).setContentText(content)
				.setContentTitle(title);

		// Gets an instance of the NotificationManager service
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Builds the notification and issues it.
		nm.notify(DOWNLOAD_NOTIFICATION_ID, builder.getNotification());
	}
	
	private static String createContent(int pendingCount, String songname, 
			Resources resources) {
		String content = null;
		// pendingCount 3 with songname A gives quoted A, then " & 2" and fixed wording, then the
		// trailing text. pendingCount 1 gives just quoted A and the trailing text. A null songname
		// or a count of 0 gives the fixed message.
		if (songname == null || pendingCount == 0) {
			content = "Kh\u00f4ng c\u00f3 clip kh\u00e1c ch\u1edd? t\u1ea3i.";
		} else {
			content = "\"" + songname + "\"";
			
			if (pendingCount > 1) {
				content += new StringBuilder(" & ")
	    		.append(pendingCount - 1).append(" clip kh\u00e1c")
	    		.toString();
			}
			
			content += " ch\u1edd? t\u1ea3i...";			
		}
		
		return content;
	}
}
