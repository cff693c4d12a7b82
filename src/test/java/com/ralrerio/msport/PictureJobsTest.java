/*
 * Robolectric tests of the picture screens against the in-process server: DSHinhAnh with four
 * category tabs, the ImageChiTiet pager, the ImageChiTietViewFull viewer, the pushed-picture
 * screen ImageChiTietPush, and the download, share and gift buttons. picturesScreen opens the list
 * from Home's menu, and tab selects a category and waits for its rows, which the tests then tap to
 * reach the viewers. TaiKhoan.xemimg is the view quota that the viewers lower as pictures are
 * shown; once it reaches zero, further views bring up the login prompt. Adding a number to
 * server.billing.paid lets that account download, share and gift, and clearing the set makes gifts
 * fail.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.server.Billing;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J22–J25: picture lists, the viewers behind the quota, a pushed picture, download, gift, share. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest extends AppTestSupport {

	/** DSHinhAnh, opened from Home's menu row, once its category tabs are loaded. */
	private static DSHinhAnh picturesScreen(Home home) {
		DSHinhAnh screen = fromMenu(home, "Hình ảnh", DSHinhAnh.class);
		// All four category tabs exist only after the categories have loaded from the server.
		waitFor(() -> ((LinearLayout) screen.findViewById(R.id.llbtnVideo)).getChildCount() == 4);
		return screen;
	}

	/** The list of the tab `index`, tapped, once `rows` rows are in. */
	private static PullToRefreshListView tab(DSHinhAnh screen, int index, int rows) {
		((LinearLayout) screen.findViewById(R.id.llbtnVideo)).getChildAt(index).performClick();
		// The tab's list is page index of viewPager_HinhAnh, matching the tab clicked just above.
		PullToRefreshListView ptr = pageList(screen, R.id.viewPager_HinhAnh, index);
		// Counting 1 + rows covers the leading position plus rows pictures; footers may add more,
		// so the check uses >=.
		waitFor(() -> ptr.getRefreshableView().getCount() >= 1 + rows);
		return ptr;
	}

	@Test
	public void picturesByCategoryPageToTheEndAndRefresh() {
		DSHinhAnh screen = picturesScreen(startApp());
		assertEquals("Ảnh nổi bật", ((TextView) ((LinearLayout) screen.findViewById(R.id.llbtnVideo)).getChildAt(0)).getText().toString());
		PullToRefreshListView ptr = tab(screen, 0, 20);
		ListView lv = ptr.getRefreshableView();
		// The leading position and the footers are counted together in extra, so that only
		// pictures remain in the comparisons below.
		int extra = 1 + lv.getFooterViewsCount();
		assertEquals(extra + 20, lv.getCount());
		scrollToEnd(lv);
		// The second page adds 9 pictures, 29 in all, and the last of them sits at position 29.
		waitFor(() -> lv.getCount() == extra + 29);
		assertEquals("Cổ động viên cuồng nhiệt 8", text(lv, 29, R.id.tvTieudeVideo));
		pullToRefresh(ptr);
		// A refresh goes back to the first page of 20.
		waitFor(() -> lv.getCount() == extra + 20);
		assertEquals("Ảnh người đẹp 1", text(lv, 1, R.id.tvTieudeVideo));

		// Tab 3 has 8 pictures, and selecting it changes the tvgiaidau title.
		ListView cheers = tab(screen, 3, 8).getRefreshableView();
		assertEquals("Cổ động viên", text(screen, R.id.tvgiaidau));
		assertEquals("Cổ động viên cuồng nhiệt 1", text(cheers, 1, R.id.tvTieudeVideo));
		assertEquals("Cổ động viên cuồng nhiệt 8", text(cheers, 8, R.id.tvTieudeVideo));
	}

	@Test
	public void aPullWhileTheNextPageLoadsEndsWithThatPage() {
		PullToRefreshListView ptr = tab(picturesScreen(startApp()), 0, 20);
		pullWhilePending(() -> {
			scrollToEnd(ptr.getRefreshableView());
			return ptr;
		});
	}

	@Test
	public void viewPicturesInThePagerAndFullScreenWithinTheQuota() {
		DSHinhAnh list = picturesScreen(startApp());
		ListView lv = tab(list, 0, 20).getRefreshableView();
		lv.performItemClick(null, 2, 0);
		ImageChiTiet pager = follow(list, ImageChiTiet.class);
		assertEquals("Ảnh người đẹp 3", text(pager, R.id.tvImage));
		pager.findViewById(R.id.btn_ImageNext).performClick();
		assertEquals("Ảnh người đẹp 5", text(pager, R.id.tvImage));
		// Opening the pager and moving once with Next leaves a quota of 1.
		assertEquals(1, TaiKhoan.xemimg);

		page(pager, R.id.pagerimage, 2).getView().findViewById(R.id.ivPush).performClick();
		ImageChiTietViewFull full = follow(pager, ImageChiTietViewFull.class);
		assertEquals("Ảnh người đẹp 5", text(full, R.id.tvImage));
		full.findViewById(R.id.btn_ImageNext).performClick();
		// One more move in the full-screen viewer uses the last view, yet no dialog appears while
		// the quota only reaches 0.
		assertEquals(0, TaiKhoan.xemimg);
		assertNull(ShadowDialog.getLatestDialog());
		full.findViewById(R.id.btn_ImageNext).performClick();
		// With the quota at 0, Next still moves to another picture but also shows the login
		// prompt.
		assertEquals("Ảnh người đẹp 9", text(full, R.id.tvImage));
		assertEquals("Bạn cần đăng nhập để thực hiện chức năng này.", text(ShadowDialog.getLatestDialog(), R.id.tvThongbao));

		// Clearing the recorded dialogs ensures the next check sees a dialog opened by the row
		// tap.
		ShadowDialog.reset();
		lv.performItemClick(null, 1, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// With no views left, a row tap shows the prompt instead of opening the pager.
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void viewersRestoredByTheSystemShowTheirPicturesAgain() {
		DSHinhAnh list = picturesScreen(startApp());
		tab(list, 0, 20).getRefreshableView().performItemClick(null, 2, 0);
		ImageChiTiet pager = restored(follow(list, ImageChiTiet.class));
		ImageView picture = (ImageView) page(pager, R.id.pagerimage, 1).getView().findViewById(R.id.ivPush);
		// The test waits for the picture to load before clicking it, so the click acts on a loaded
		// picture.
		waitFor(() -> picture.getDrawable() != null);
		picture.performClick();
		// The full-screen viewer is also re-created and must still show the picture the pager was
		// opened on.
		ImageChiTietViewFull full = restored(follow(pager, ImageChiTietViewFull.class));
		assertEquals("Ảnh người đẹp 3", text(full, R.id.tvImage));
		ImageView big = (ImageView) page(full, R.id.pagerimage, 1).getView().findViewById(R.id.ivPush);
		waitFor(() -> big.getDrawable() != null);
	}

	@Test
	public void aCategoryTabRestoredByTheSystemListsItsPicturesAgain() {
		DSHinhAnh screen = picturesScreen(startApp());
		String first = text(tab(screen, 2, 1).getRefreshableView(), 1, R.id.tvTieudeVideo);
		// Restoring the list screen must reload tab 2 and show the same first picture it had
		// before.
		ListView lv = pageList(restored(screen), R.id.viewPager_HinhAnh, 2).getRefreshableView();
		waitFor(() -> lv.getCount() > 1 + lv.getFooterViewsCount());
		assertEquals(first, text(lv, 1, R.id.tvTieudeVideo));
	}

	@Test
	public void pushedPictureIsShownZoomable() {
		startApp();
		// The pushed picture is opened by id from an Intent, as a notification would open it.
		ImageChiTietPush screen = open(ImageChiTietPush.class, new Intent().putExtra("id", "3037"));
		ImageViewTouch picture = (ImageViewTouch) screen.findViewById(R.id.ivPush);
		waitFor(() -> picture.getDrawable() != null);
		assertEquals("Cổ động viên cuồng nhiệt 5", text(screen, R.id.tvImage));
		// A zoomable picture has a larger maximum scale than minimum scale.
		assertTrue(picture.getMaxScale() > picture.getMinScale());
		assertEquals(3, TaiKhoan.xemimg);
	}

	@Test
	public void pushedPictureButtonsWaitForThePicture() {
		// Adding the number to the paid set lets this account use the paid buttons.
		server.billing.paid.add("0912345678");
		startApp();
		signIn("0912345678", "123456");
		ImageChiTietPush screen;
		// The three button clicks happen while the picture's reply is held, so they act before any
		// picture has loaded.
		synchronized (server.gate) {
			screen = open(ImageChiTietPush.class, new Intent().putExtra("id", "3037"));
			for (int button : new int[] {R.id.btnTaiimage, R.id.btChiaSeimage, R.id.btnTangimage}) {
				screen.findViewById(button).performClick();
			}
		}
		waitFor(() -> "Cổ động viên cuồng nhiệt 5".equals(text(screen, R.id.tvImage)));
		screen.findViewById(R.id.btnTaiimage).performClick();
		// Only the click made after loading creates a download request; the earlier one added
		// none, so the count is 1.
		assertEquals(1, shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	@Test
	public void downloadShareAndGiftAPicture() {
		server.billing.paid.add("0912345678");
		Home home = startApp();
		signIn("0912345678", "123456");
		DSHinhAnh list = picturesScreen(home);
		tab(list, 0, 20).getRefreshableView().performItemClick(null, 1, 0);
		ImageChiTiet pager = follow(list, ImageChiTiet.class);

		pager.findViewById(R.id.btnTaiimage).performClick();
		DownloadManager.Request request = shadowOf((DownloadManager) pager.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
		// The download URL is the server's base URL with the picture's file path.
		assertEquals(server.baseUrl() + "/files/pic3001.jpg", shadowOf(request).getUri().toString());
		// The file is saved under the Pictures/Msport directory with the same file name.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Pictures/Msport/pic3001.jpg"));

		pager.findViewById(R.id.btChiaSeimage).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		((EditText) share.findViewById(R.id.popupSDTNhanChiase)).setText("0987654321");
		share.findViewById(R.id.btn_popupChiase).performClick();
		// A successful share closes the dialog and shows a toast naming the picture and the
		// recipient.
		waitFor(() -> !share.isShowing());
		assertEquals("Đã chia sẻ \"Ảnh người đẹp 1\" tới số 0987654321.", lastToast());
		// The server records the share with the type "PHOTO".
		assertEquals("PHOTO", server.state.shares.get(0).type);

		// Clearing the paid set makes the server refuse the gift.
		server.billing.paid.clear();
		pager.findViewById(R.id.btnTangimage).performClick();
		Dialog gift = ShadowDialog.getLatestDialog();
		((EditText) gift.findViewById(R.id.popupSDTNhan)).setText("0987654321");
		gift.findViewById(R.id.btn_popupGuiTang).performClick();
		// The refusal shows Billing.REFUSED as a toast; the dialog stays open and no gift is
		// recorded.
		waitFor(() -> Billing.REFUSED.equals(lastToast()));
		assertTrue(gift.isShowing());
		assertTrue(server.state.gifts.isEmpty());
	}
}
