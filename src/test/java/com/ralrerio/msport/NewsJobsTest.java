/*
 * Robolectric tests of the news screens: Home's news page, reached through btn_TinTuc as page 1 of
 * page_home, the DSTinTuc screen with one tab per category, and the TinTucChiTiet article. Row
 * counts are read as one leading position, then the articles, then footers; a short last page adds
 * one more footer that marks the end and cannot be tapped. Paging is driven by scrollToEnd,
 * refresh by pullToRefresh, and each result is awaited with waitFor because loads are
 * asynchronous.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13–J15: the news lists and an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AppTestSupport {

	@Test
	public void latestNewsOnHomePagesToTheEndAndRefreshes() {
		Home home = startApp();
		home.findViewById(R.id.btn_TinTuc).performClick();
		PullToRefreshListView ptr = pageList(home, R.id.page_home, 1);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 20);
		assertEquals("Đội tuyển Việt Nam tập buổi đầu (1)", text(lv, 1, R.id.tvTieudeTin));
		// A "hot" article row shows an AnimationDrawable behind ivhot.
		assertTrue(lv.getAdapter().getView(1, null, lv).findViewById(R.id.ivhot).getBackground() instanceof AnimationDrawable);
		int footers = lv.getFooterViewsCount();
		// The first page holds 20 articles: 1 leading position, plus 20, plus the footers counted
		// above.
		assertEquals(1 + 20 + footers, lv.getCount());

		scrollToEnd(lv);
		// Scrolling to the end loads the second page, bringing the total to 38 articles, and adds
		// one end-of-list footer, hence the extra + 1.
		waitFor(() -> lv.getCount() == 1 + 38 + footers + 1);
		assertEquals("Chuyện phòng thay đồ trước chung kết (8)", text(lv, 38, R.id.tvTieudeTin));
		assertFalse(lv.getAdapter().isEnabled(lv.getCount() - 1));
		scrollToEnd(lv);
		// A second scroll to the end loads nothing more once the end footer is shown.
		assertEquals(1 + 38 + footers + 1, lv.getCount());

		pullToRefresh(ptr);
		// A refresh goes back to the first page of 20 and drops the end footer.
		waitFor(() -> lv.getCount() == 1 + 20 + footers);
		assertEquals("Đội tuyển Việt Nam tập buổi đầu (1)", text(lv, 1, R.id.tvTieudeTin));
	}

	@Test
	public void aPullWhileTheNextPageLoadsEndsWithThatPage() {
		Home home = startApp();
		home.findViewById(R.id.btn_TinTuc).performClick();
		PullToRefreshListView ptr = pageList(home, R.id.page_home, 1);
		waitFor(() -> ptr.getRefreshableView().getCount() > 20);
		pullWhilePending(() -> {
			// Scrolling inside the supplier starts the next-page load while replies are held, so
			// the pull overlaps that load.
			scrollToEnd(ptr.getRefreshableView());
			return ptr;
		});
	}

	@Test
	public void aTapOnTheEndOfListFooterOpensNothing() {
		DSTinTuc screen = fromMenu(startApp(), "Tin thể thao", DSTinTuc.class);
		LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.llbtnVideo);
		waitFor(() -> tabs.getChildCount() == 5);
		tabs.getChildAt(3).performClick();
		ListView lv = pageList(screen, R.id.viewPager, 3).getRefreshableView();
		// The category in tab 3 has 8 articles, so its whole list fits in one short page that ends
		// with the end footer.
		waitFor(() -> items(lv).getCount() == 8);
		tap(lv, lv.getCount() - 1);
		// A tap on the footer must start no activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void newsByCategoryHasATabPerCategory() {
		DSTinTuc screen = fromMenu(startApp(), "Tin thể thao", DSTinTuc.class);
		LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.llbtnVideo);
		waitFor(() -> tabs.getChildCount() == 5);
		assertEquals("Tin nổi bật", ((Button) tabs.getChildAt(0)).getText().toString());
		assertEquals("Chuyển nhượng", ((Button) tabs.getChildAt(3)).getText().toString());

		tabs.getChildAt(3).performClick();
		PullToRefreshListView ptr = pageList(screen, R.id.viewPager, 3);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 8);
		assertEquals("Chuyển nhượng", text(screen, R.id.tvgiaidau));
		assertEquals("Tiền đạo trẻ sắp đổi màu áo (1)", text(lv, 1, R.id.tvTieudeTin));
		assertEquals("CLB phố biển chiêu mộ ngoại binh (8)", text(lv, 8, R.id.tvTieudeTin));
		int rows = lv.getCount();
		// The last position is the end footer, so it is not enabled for taps.
		assertFalse(lv.getAdapter().isEnabled(rows - 1));

		pullToRefresh(ptr);
		waitFor(() -> !ptr.isRefreshing());
		// Refreshing a one-page category reloads the same 8 articles and keeps the same row count,
		// end footer included.
		assertEquals(rows, lv.getCount());
	}

	@Test
	public void tappedArticleShowsTitleSummaryAndBody() {
		Home home = startApp();
		home.findViewById(R.id.btn_TinTuc).performClick();
		ListView lv = pageList(home, R.id.page_home, 1).getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 20);
		// Position 2 opens the article whose title, summary and body the HTML must contain.
		lv.performItemClick(null, 2, 0);
		TinTucChiTiet article = follow(home, TinTucChiTiet.class);
		String html = html(article.findViewById(R.id.wv));
		assertTrue(html, html.contains(">U23 Việt Nam chốt danh sách (3)</h3>"));
		assertTrue(html.contains("<strong>Tóm tắt: U23 Việt Nam chốt danh sách (3).</strong>"));
		assertTrue(html.contains("Nội dung chi tiết của bản tin số 1003.</p><p>Theo Thể thao 24h</p>"));
	}

	@Test
	public void anArticleRestoredByTheSystemShowsItAgain() {
		Home home = startApp();
		home.findViewById(R.id.btn_TinTuc).performClick();
		ListView lv = pageList(home, R.id.page_home, 1).getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 20);
		lv.performItemClick(null, 2, 0);
		// The article screen is re-created by the system and must render the same article again.
		TinTucChiTiet article = restored(follow(home, TinTucChiTiet.class));
		assertTrue(html(article.findViewById(R.id.wv)).contains(">U23 Việt Nam chốt danh sách (3)</h3>"));
	}
}
