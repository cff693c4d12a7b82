/*
 * Exercises the video features: Home's and DSVideo's paged lists, playback in VideoChiTiet and
 * VideoChiTietPush against the daily quota and the login and service gates, and the download, gift
 * and share buttons. homeVideos opens Home's video page and waits for its first page. prepared
 * makes Robolectric's media player report a prepared 65-second clip to the screen. clip builds a
 * clip's URL on the server, and paidPlayer signs in a paying number on the first clip.
 * leftWithTheBackKey checks that a player destroyed after the back key stops updating its time
 * label.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.object.TaiKhoan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** J16–J21: video lists, playback behind the quota and the gates, download, gift and share. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends AppTestSupport {

	private static PullToRefreshListView homeVideos(Home home) {
		// The Video Clip button moves Home's pager to page 2. The wait ends once more than 20 rows
		// are in the list: one header, 20 clips and the footers.
		home.findViewById(R.id.btn_VideoClip).performClick();
		PullToRefreshListView ptr = pageList(home, R.id.page_home, 2);
		waitFor(() -> ptr.getRefreshableView().getCount() > 20);
		return ptr;
	}

	/** The host's media player prepares the clip at url and tells the screen, as VideoView does. */
	private static void prepared(VideoView video, String url) throws Exception {
		// Registering a 65000 ms duration lets prepare succeed, and the player shows that duration
		// as 01:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(url);
		player.prepare();
		// The screen's own prepared listener is called by hand, so it sees a player that has
		// really been prepared.
		shadowOf(video).getOnPreparedListener().onPrepared(player);
	}

	private String clip(int id) {
		return server.baseUrl() + "/files/video" + id + ".mp4";
	}

	/** A paid subscriber signed in, watching the first clip of Home's list. */
	private VideoChiTiet paidPlayer() {
		// The number joins the billing's paid set before start, so the signed-in account counts as
		// subscribed.
		server.billing.paid.add("0912345678");
		Home home = startApp();
		signIn("0912345678", "123456");
		// Position 1 is the first clip after the header, clip 2001.
		homeVideos(home).getRefreshableView().performItemClick(null, 1, 0);
		return follow(home, VideoChiTiet.class);
	}

	@Test
	public void videosOnHomePageToTheEndAndRefresh() {
		PullToRefreshListView ptr = homeVideos(startApp());
		ListView lv = ptr.getRefreshableView();
		int footers = lv.getFooterViewsCount();
		assertEquals(1 + 20 + footers, lv.getCount());
		assertEquals("Siêu phẩm sút xa số 1", text(lv, 1, R.id.tvTieudeVideo));
		scrollToEnd(lv);
		// Scrolling to the end loads 8 more clips, 28 in all, plus one extra last row that the
		// next assertion shows is disabled.
		waitFor(() -> lv.getCount() == 1 + 28 + footers + 1);
		assertEquals("Phỏng vấn sau trận số 7", text(lv, 28, R.id.tvTieudeVideo));
		assertFalse(lv.getAdapter().isEnabled(lv.getCount() - 1));
		pullToRefresh(ptr);
		// A pull to refresh drops back to the first page of 20.
		waitFor(() -> lv.getCount() == 1 + 20 + footers);
	}

	@Test
	public void aPullWhileTheNextPageLoadsEndsWithThatPage() {
		PullToRefreshListView ptr = homeVideos(startApp());
		// The lambda starts the next page's load; pullWhilePending pulls while that load is
		// pending.
		pullWhilePending(() -> {
			scrollToEnd(ptr.getRefreshableView());
			return ptr;
		});
	}

	@Test
	public void videosByCategoryFromTheMenu() {
		DSVideo screen = fromMenu(startApp(), "Video Clip", DSVideo.class);
		LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.llbtnVideo);
		waitFor(() -> tabs.getChildCount() == 4);
		// The fourth tab, index 3, is Phỏng vấn. Its list sits on pager page 3 and holds 7 clips
		// between the header and the footers.
		tabs.getChildAt(3).performClick();
		ListView lv = pageList(screen, R.id.viewPager_video, 3).getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 7);
		assertEquals("Phỏng vấn", text(screen, R.id.tvgiaidau));
		assertEquals("Phỏng vấn sau trận số 1", text(lv, 1, R.id.tvTieudeVideo));
		assertEquals("Phỏng vấn sau trận số 7", text(lv, 7, R.id.tvTieudeVideo));
		assertEquals(1 + 7 + lv.getFooterViewsCount(), lv.getCount());
	}

	@Test
	public void aCategoryTabRestoredByTheSystemListsItsVideosAgain() {
		DSVideo screen = fromMenu(startApp(), "Video Clip", DSVideo.class);
		LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.llbtnVideo);
		waitFor(() -> tabs.getChildCount() == 4);
		tabs.getChildAt(3).performClick();
		// The screen restored by the system must load the chosen tab's list again rather than show
		// it empty.
		ListView lv = pageList(restored(screen), R.id.viewPager_video, 3).getRefreshableView();
		waitFor(() -> lv.getCount() > 1 + lv.getFooterViewsCount());
		assertEquals("Phỏng vấn sau trận số 1", text(lv, 1, R.id.tvTieudeVideo));
	}

	@Test
	public void watchVideosWithinTheDaysQuota() throws Exception {
		Home home = startApp();
		// Position 2 is the third clip, 2003.
		homeVideos(home).getRefreshableView().performItemClick(null, 2, 0);
		VideoChiTiet player = follow(home, VideoChiTiet.class);
		VideoView video = (VideoView) player.findViewById(R.id.videoview);
		assertEquals(clip(2003), shadowOf(video).getVideoURIString());
		prepared(video, clip(2003));
		// Once prepared, the video has started and the time label shows 01:05 from the 65000 ms
		// duration.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals("01:05", text(player, R.id.textview_timevideo));
		assertEquals("Siêu phẩm sút xa số 3", text(player, R.id.tvvideo));

		ListView others = (ListView) player.findViewById(R.id.lvDSVideo);
		others.performItemClick(null, 0, 0);
		others.performItemClick(null, 3, 0);
		assertEquals(clip(2007), shadowOf(video).getVideoURIString());
		assertEquals("Siêu phẩm sút xa số 7", text(player, R.id.tvvideo));
		// After these picks the quota reads 0 and the shown clip is 2007.
		assertEquals(0, TaiKhoan.xemvideo);
		others.performItemClick(null, 1, 0);
		// One more pick with no quota left keeps clip 2007 on screen and asks the guest to log in.
		assertEquals(clip(2007), shadowOf(video).getVideoURIString());
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
	}

	@Test
	public void pushedVideoPlaysWithoutSpendingTheQuota() throws Exception {
		startApp();
		VideoChiTietPush player = open(VideoChiTietPush.class, new Intent().putExtra("id", "2035"));
		VideoView video = (VideoView) player.findViewById(R.id.videoview);
		waitFor(() -> clip(2035).equals(shadowOf(video).getVideoURIString()));
		prepared(video, clip(2035));
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals("Phỏng vấn sau trận số 2", text(player, R.id.tv_tenvideo_view));
		assertEquals("01:05", text(player, R.id.textview_timevideo));
		// Opening a pushed clip by id 2035 leaves the quota at 3.
		assertEquals(3, TaiKhoan.xemvideo);
	}

	@Test
	public void pushedVideoButtonsWaitForTheVideo() {
		server.billing.paid.add("0912345678");
		startApp();
		signIn("0912345678", "123456");
		VideoChiTietPush player;
		// The three buttons are tapped while the test holds server.gate, before the clip's URI is
		// set. The single download request counted at the end shows those early taps queued
		// nothing.
		synchronized (server.gate) {
			player = open(VideoChiTietPush.class, new Intent().putExtra("id", "2035"));
			for (int button : new int[] {R.id.btTaivideo, R.id.btTangvideo, R.id.btChiaSevideo}) {
				player.findViewById(button).performClick();
			}
		}
		waitFor(() -> clip(2035).equals(shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoURIString()));
		player.findViewById(R.id.btTaivideo).performClick();
		assertEquals(1, shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	/** The system back key, then the system destroys the screen: its progress updater runs no more. */
	private static void leftWithTheBackKey(ActivityController<?> controller) {
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// The label is set to a marker after destroy. A second on the looper would overwrite --:--
		// if an updater were still posting.
		TextView now = (TextView) controller.get().findViewById(R.id.textview_cur_timevideo);
		now.setText("--:--");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("--:--", now.getText().toString());
	}

	@Test
	public void pushedVideoStopsUpdatingWhenLeft() throws Exception {
		startApp();
		// The player is started through a controller so that back, pause, stop and destroy can be
		// driven on it.
		ActivityController<VideoChiTietPush> controller = Robolectric.buildActivity(VideoChiTietPush.class, new Intent().putExtra("id", "2035")).setup();
		VideoView video = (VideoView) controller.get().findViewById(R.id.videoview);
		waitFor(() -> clip(2035).equals(shadowOf(video).getVideoURIString()));
		prepared(video, clip(2035));
		leftWithTheBackKey(controller);
	}

	@Test
	public void playerStopsUpdatingWhenLeft() throws Exception {
		Home home = startApp();
		homeVideos(home).getRefreshableView().performItemClick(null, 1, 0);
		ActivityController<VideoChiTiet> controller = Robolectric.buildActivity(VideoChiTiet.class, nextIntent(home)).setup();
		prepared((VideoView) controller.get().findViewById(R.id.videoview), clip(2001));
		leftWithTheBackKey(controller);
	}

	@Test
	public void downloadGoesToTheSystemDownloadManager() {
		VideoChiTiet player = paidPlayer();
		player.findViewById(R.id.btTaivideo).performClick();
		DownloadManager.Request request = shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
		assertEquals(clip(2001), shadowOf(request).getUri().toString());
		// The download is queued with the clip's URL and a destination ending in
		// Pictures/Msport/video2001.mp4.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Pictures/Msport/video2001.mp4"));
	}

	@Test
	public void spentQuotaAndTheButtonsAskForLoginThenForTheService() {
		Home home = startApp();
		ListView lv = homeVideos(home).getRefreshableView();
		lv.performItemClick(null, 1, 0);
		VideoChiTiet player = follow(home, VideoChiTiet.class);
		// Spending the quota by hand makes every button hit the gate. For a guest that is the
		// login prompt, which Không dismisses.
		TaiKhoan.xemvideo = 0;
		int[] buttons = {R.id.btTaivideo, R.id.btTangvideo, R.id.btChiaSevideo};
		for (int button : buttons) {
			player.findViewById(button).performClick();
			assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));
			ShadowDialog.getLatestDialog().findViewById(R.id.btnKhong).performClick();
		}
		lv.performItemClick(null, 1, 0);
		// A list pick with no quota raises the login prompt again, and this time Có opens
		// DangNhap.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCo).performClick();
		follow(home, DangNhap.class);

		signIn("0912345678", "123456");
		for (int button : buttons) {
			// Resetting before each tap ensures the latest alert is the one this button raised:
			// the service offer for a signed-in number that has not paid.
			ShadowAlertDialog.reset();
			player.findViewById(button).performClick();
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Bạn chưa đăng ký dịch vụ."));
		}
		lv.performItemClick(null, 1, 0);
		// Accepting the offer opens dkyDichVu, and no gated tap has queued a download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(dkyDichVu.class.getName(), nextIntent(home).getComponent().getClassName());
		assertEquals(0, shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	@Test
	public void giftAVideoToAnotherNumber() {
		VideoChiTiet player = paidPlayer();
		player.findViewById(R.id.btTangvideo).performClick();
		Dialog gift = ShadowDialog.getLatestDialog();
		// The gift dialog's text ends with the 3000 VNĐ price.
		assertTrue(text(gift, R.id.tvPopupthongbao).endsWith(" (3000 VNĐ) ."));
		((EditText) gift.findViewById(R.id.popupSDTNhan)).setText("098765432");
		gift.findViewById(R.id.btn_popupGuiTang).performClick();
		// Nine digits are refused with a toast.
		assertEquals("Số điện thoại không hợp lệ.", lastToast());
		((EditText) gift.findViewById(R.id.popupSDTNhan)).setText("0987654321");
		gift.findViewById(R.id.btn_popupGuiTang).performClick();
		// Ten digits go through. The dialog closes, and the server records exactly one gift with
		// the clip's title quoted in the toast.
		waitFor(() -> !gift.isShowing());
		assertEquals("Đã gửi tặng \"Siêu phẩm sút xa số 1\" tới số 0987654321.", lastToast());
		assertEquals(1, server.state.gifts.size());
	}

	@Test
	public void shareAVideoBySms() {
		VideoChiTiet player = paidPlayer();
		player.findViewById(R.id.btChiaSevideo).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		((EditText) share.findViewById(R.id.popupSDTNhanChiase)).setText("09876");
		share.findViewById(R.id.btn_popupChiase).performClick();
		// Five digits are refused, and the share dialog stays open.
		assertEquals("Số điện thoại không hợp lệ.", lastToast());
		assertTrue(share.isShowing());
		((EditText) share.findViewById(R.id.popupSDTNhanChiase)).setText("0987654321");
		share.findViewById(R.id.btn_popupChiase).performClick();
		waitFor(() -> !share.isShowing());
		assertEquals("Đã chia sẻ \"Siêu phẩm sút xa số 1\" tới số 0987654321.", lastToast());
		// A video share is recorded with type CLIP, unlike the APP type used for sharing the app.
		assertEquals("CLIP", server.state.shares.get(0).type);
	}
}
