/*
 * Checks push messaging under Robolectric. The app's start registers the device, and the server's
 * state keeps its registration id. Each push type is sent as a GCM receive broadcast, and
 * GCMIntentService turns it into a notification whose content intent opens the matching screen.
 * Robolectric only records started services, so both tests run them through runStartedService.
 * seen reads what a screen shows, whether from its web view, its video view or its plain text, so
 * one wait condition covers every screen type.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTestSupport {

	/** Runs the service the GCM stand-in started, as the system would. */
	private static void runStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		// With no service started the intent is null and the next line throws, so a push that
		// never reached the service fails here.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
		// Creating the service and then calling startCommand with startId 1 is what makes it
		// handle the intent: the registration during start, or the received push in the loop.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void splashRegistersDeviceOnServer() {
		Application app = RuntimeEnvironment.getApplication();
		startApp();
		runStartedService();
		// The registration id is sent to the server asynchronously, so the test waits for the
		// registrar's on-server flag before reading the id and looking it up in the server's
		// device tokens.
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		assertTrue(server.state.deviceTokens.containsKey(regId));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachPushTypeOpensItsScreen() {
		Application app = RuntimeEnvironment.getApplication();
		startApp();
		// Clears the services started during startup, so that each runStartedService in the loop
		// takes the service started by that push's broadcast.
		shadowOf(app).clearStartedServices();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each row holds the type, the dataid, the screen class the notification must open and the
		// text that screen must show. A URL push has null for the class, and its last field is the
		// address itself.
		Object[][] pushes = {
				{ "URL", "0", null, "http://bongda.example/tin" },
				{ "ALERT", "0", Home.class, "Livescore" },
				{ "SERVICE", "0", dkyDichVu.class, "Đăng ký dịch vụ" },
				{ "NEWS", "1001", TinTucChiTiet.class, "Đội tuyển Việt Nam tập buổi đầu (1)" },
				{ "ARENA", "0", Trivia.class, "Đấu trường thể thao" },
				{ "MATCH", "3001", LiveScoreChiTietDangDa.class, "MU\n19:00 30/05/2025\n1 - 1" },
				{ "CLIP", "2001", VideoChiTietPush.class, "video2001.mp4" },
				{ "IMAGE", "3001", ImageChiTietPush.class, "Ảnh người đẹp 1" },
				{ "QUIZ", "0", Home.class, "Livescore" } };
		for (Object[] push : pushes) {
			// Only a URL push sends its address as content. The other types send a fixed text and
			// rely on type and dataid for what to open.
			Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
					.putExtra("alert", "mSport " + push[0]).putExtra("type", (String) push[0])
					.putExtra("dataid", (String) push[1]).putExtra("content", push[2] == null ? (String) push[3] : "Có tin mới");
			// Cancelling everything first means notification 0 can only be the one this push
			// posts.
			notifications.cancelAll();
			app.sendBroadcast(message);
			// An always-true condition gives the broadcast a turn to be delivered before the
			// started service is looked up.
			waitFor(() -> true);
			runStartedService();
			waitFor(() -> shadowOf(notifications).getNotification(0) != null);
			Notification shown = shadowOf(notifications).getNotification(0);
			assertEquals("mSport " + push[0], shadowOf(shown).getContentTitle());
			Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
			// A URL push opens an ACTION_VIEW intent on the address, so there is no app screen to
			// build and the loop moves on.
			if (push[2] == null) {
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
				assertEquals(push[3], opened.getDataString());
				continue;
			}
			assertEquals(((Class<?>) push[2]).getName(), opened.getComponent().getClassName());
			// The screen is opened with the notification's own saved intent. For MATCH 3001 the
			// wait ends once the team, the kickoff time and the 1 - 1 score appear on their three
			// lines.
			Activity screen = open((Class<? extends Activity>) push[2], opened);
			waitFor(() -> seen(screen).contains((String) push[3]));
		}
	}

	/**
	 * TinTucChiTiet gives the HTML last loaded into its WebView, or "" while nothing is loaded, so
	 * the wait keeps polling. VideoChiTietPush gives its video URI, which is how "video2001.mp4"
	 * is matched. Any other screen gives its screen text.
	 */
	private static String seen(Activity screen) {
		if (screen instanceof TinTucChiTiet) {
			WebView page = (WebView) screen.findViewById(R.id.wv);
			return page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(page).getLastLoadDataWithBaseURL().data;
		}
		if (screen instanceof VideoChiTietPush) {
			return String.valueOf(shadowOf((VideoView) screen.findViewById(R.id.videoview)).getVideoURIString());
		}
		return screenText(screen);
	}
}
