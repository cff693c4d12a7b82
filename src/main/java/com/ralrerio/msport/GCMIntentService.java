/*
 * Receives push registration and message callbacks and turns each incoming message into one
 * status-bar notification. onRegistered passes the new registration id to Utils, and
 * onUnregistered clears the registered-on-server mark. onMessage reads the alert, type, dataid and
 * content extras and hands them to generateNotification. That method picks the screen to open from
 * the type, wraps it in a PendingIntent and posts it under notification id 0.
 */
package com.ralrerio.msport;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.ralrerio.object.TinTuc;
import com.ralrerio.utils.Utils;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		Log.i(TAG, "Device registered: regId = " + registrationId);
		Utils.initGetIdThietBi(registrationId, context);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// Clears the flag GCMRegistrar keeps for server registration, so the library reports the
		// device as not registered on the server from then on.
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");

		String alert = intent.getExtras().getString("alert");
		String type = intent.getExtras().getString("type");
		String dataid = intent.getExtras().getString("dataid");
		String content = intent.getExtras().getString("content");

		generateNotification(context, alert, type, dataid, content);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returning the base result leaves the retry decision to GCMBaseIntentService.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Precondition: type must be non-null, because equalsIgnoreCase is called on it. Matching
	 * ignores case, so "news" and "NEWS" both open the news screen, and any unknown type falls
	 * back to Home.
	 */
	private static void generateNotification(Context context, String alert, String type, String dataid, String content) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// content is the ticker text here and the body text below, with alert as the title.
		Notification notification = new Notification(icon, content, when);
		Intent notificationIntent;
		Log.i(TAG, "Push: type = " + type);
		Log.i(TAG, "Push: dataid = " + dataid);
		if (type.equalsIgnoreCase("URL")) {
			notificationIntent = new Intent(Intent.ACTION_VIEW);
			notificationIntent.setData(Uri.parse(content));
		} else if (type.equalsIgnoreCase("ALERT")) {
			notificationIntent = new Intent(context, Home.class);
			
		} else if (type.equalsIgnoreCase("SERVICE")) {
			// goto trang đăng ký service
			notificationIntent = new Intent(context, dkyDichVu.class);
		} else if (type.equalsIgnoreCase("NEWS")) {
			// goto chi tiết tin, dataId = newsId
			TinTuc tintuc = new TinTuc("", "", Integer.parseInt(dataid), "", "", "", "");
			// The TinTuc built above carries only the id parsed from dataid, so a non-numeric
			// dataid throws NumberFormatException before anything is posted.
			notificationIntent = new Intent(context, TinTucChiTiet.class);
			notificationIntent.putExtra("tintuc", tintuc);
		} else if (type.equalsIgnoreCase("ARENA")) {
			// goto màn hình arena
			notificationIntent = new Intent(context, Trivia.class);
		} else if (type.equalsIgnoreCase("MATCH")) {
			// goto chi tiết trận đấu
			notificationIntent = new Intent(context, LiveScoreChiTietDangDa.class);
			notificationIntent.putExtra("id", dataid);
		} else if (type.equalsIgnoreCase("CLIP")) {
			// goto chi tiết clip, dataId = clipId
			notificationIntent = new Intent(context, VideoChiTietPush.class);
			notificationIntent.putExtra("id", dataid);
		}
		else if (type.equalsIgnoreCase("IMAGE")) {
			// goto chi tiết image, dataId = imageId
			notificationIntent = new Intent(context, ImageChiTietPush.class);
			notificationIntent.putExtra("id", dataid);
		}
		else
		{
			notificationIntent = new Intent(context, Home.class);		
		}
		// CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity and drops any
		// activities above it, instead of stacking a new copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent, whose
		// extras are overwritten by the latest message.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, alert, content, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// The fixed id 0 makes each push replace the previous notification; a MATCH push followed
		// by a CLIP push leaves only the clip notification.
		notificationManager.notify(0, notification);
	}

}
