package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13–J15: the news lists and an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AppTestSupport {

	private static PullToRefreshListView list(android.support.v4.app.FragmentActivity screen, int pager, int index) {
		return (PullToRefreshListView) page(screen, pager, index).getView().findViewById(R.id.lv);
	}

	private static String title(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tvTieudeTin)).getText().toString();
	}

	@Test
	public void latestNewsOnHomePagesToTheEndAndRefreshes() {
		Home home = startApp();
		home.findViewById(R.id.btn_TinTuc).performClick();
		PullToRefreshListView ptr = list(home, R.id.page_home, 1);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 20);
		assertEquals("Đội tuyển Việt Nam tập buổi đầu (1)", title(lv, 1));
		assertTrue(lv.getAdapter().getView(1, null, lv).findViewById(R.id.ivhot).getBackground() instanceof AnimationDrawable);
		int footers = lv.getFooterViewsCount();
		assertEquals(1 + 20 + footers, lv.getCount());

		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 1 + 38 + footers + 1);
		assertEquals("Chuyện phòng thay đồ trước chung kết (8)", title(lv, 38));
		assertFalse(lv.getAdapter().isEnabled(lv.getCount() - 1));
		scrollToEnd(lv);
		assertEquals(1 + 38 + footers + 1, lv.getCount());

		pullToRefresh(ptr);
		waitFor(() -> lv.getCount() == 1 + 20 + footers + 1);
		assertEquals("Đội tuyển Việt Nam tập buổi đầu (1)", title(lv, 1));
	}

	@Test
	public void newsByCategoryHasATabPerCategory() {
		Home home = startApp();
		tapMenu(home, "Tin thể thao");
		DSTinTuc screen = follow(home, DSTinTuc.class);
		LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.llbtnVideo);
		waitFor(() -> tabs.getChildCount() == 4);
		assertEquals("Chuyển nhượng", ((Button) tabs.getChildAt(2)).getText().toString());

		tabs.getChildAt(2).performClick();
		waitFor(() -> page(screen, R.id.viewPager, 2) != null);
		PullToRefreshListView ptr = list(screen, R.id.viewPager, 2);
		ListView lv = ptr.getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 8);
		assertEquals("Chuyển nhượng", ((TextView) screen.findViewById(R.id.tvgiaidau)).getText().toString());
		assertEquals("Tiền đạo trẻ sắp đổi màu áo (1)", title(lv, 1));
		assertEquals("CLB phố biển chiêu mộ ngoại binh (8)", title(lv, 8));
		int rows = lv.getCount();
		assertFalse(lv.getAdapter().isEnabled(rows - 1));

		pullToRefresh(ptr);
		waitFor(() -> !ptr.isRefreshing());
		assertEquals(rows, lv.getCount());
	}

	@Test
	public void tappedArticleShowsTitleSummaryAndBody() {
		Home home = startApp();
		home.findViewById(R.id.btn_TinTuc).performClick();
		ListView lv = list(home, R.id.page_home, 1).getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > 20);
		lv.performItemClick(null, 2, 0);
		TinTucChiTiet article = follow(home, TinTucChiTiet.class);
		android.webkit.WebView web = (android.webkit.WebView) article.findViewById(R.id.wv);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(">U23 Việt Nam chốt danh sách (3)</h3>"));
		assertTrue(html.contains("<strong>Tóm tắt: U23 Việt Nam chốt danh sách (3).</strong>"));
		assertTrue(html.contains("Nội dung chi tiết của bản tin số 1003.</p><p>Theo Thể thao 24h</p>"));
	}
}
