package com.ralrerio.msport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.server.BackendServer;
import com.ralrerio.server.State;

import org.junit.After;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The host's part for the app under Robolectric: starts the backend stand-in of stubs/server,
 * points Var.url at it, and follows the app from screen to screen as a user would.
 */
public abstract class AppTestSupport {
	static final String SDT = "0912345678";

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
		Var.url = server.url();
		Var.isViewQuangCao = true;
		Var.listQuangCao = null;
	}

	/** The app's start as a user launches it: Splash, then Home. */
	public static Home startApp() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		return follow(splash, Home.class);
	}

	/** A confirmed account on the server. */
	public void account(String msisdn, String password) {
		State.Account account = new State.Account();
		account.password = password;
		account.confirmed = true;
		server.state.accounts.put(msisdn, account);
	}

	/**
	 * A confirmed account on the server, signed in through the login screen. An unpaid login then
	 * starts the service packages (dkyDichVu); that start is taken here, so no later follow() gets it.
	 */
	public void signIn(String msisdn, String password) {
		account(msisdn, password);
		TaiKhoan.isdangnhap = false;
		DangNhap login = open(DangNhap.class, new Intent());
		type(login, R.id.edSoDTDN, msisdn);
		type(login, R.id.edMKDN, password);
		login.findViewById(R.id.btn_DangNhap).performClick();
		waitFor(() -> TaiKhoan.isdangnhap);
		if (!TaiKhoan.isdichvu) {
			started(login, dkyDichVu.class);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (replies arrive on background threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens an activity with the intent a user's action (or a push) would send. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The screen as the system brings it back after ending the app's process in the background: a
	 * new activity for the same intent, created from the old one's saved state gone through a parcel.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T restored(T screen) {
		Bundle state = new Bundle();
		ReflectionHelpers.callInstanceMethod(screen, "performSaveInstanceState", ReflectionHelpers.ClassParameter.from(Bundle.class, state));
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		return Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(parcel.readBundle(screen.getClassLoader())).get();
	}

	/** Waits for the screen `from` starts next, checks its class and opens it. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		return open(type, started(from, type));
	}

	/** Waits for the next started intent and checks that it opens `type`. */
	private static Intent started(Activity from, Class<?> type) {
		Intent next = nextIntent(from);
		if (!type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("opened " + next.getComponent().getClassName() + ", not " + type.getName());
		}
		return next;
	}

	/** Waits for the next intent started (the last one, as Robolectric keeps them) and takes it. */
	public static Intent nextIntent(Activity from) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The latest toast in composed form (the app writes some accents as combining marks). */
	public static String lastToast() {
		return composed(ShadowToast.getTextOfLatestToast());
	}

	public static String composed(CharSequence s) {
		return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The text of the view `id` in the list's row at `position`. */
	public static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The page's WebView content, once loaded. */
	public static String html(WebView view) {
		waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The labels of Home's side menu rows as the menu adapter draws them. */
	public static List<String> menuRows(Home home) {
		ListView lv = (ListView) home.findViewById(R.id.lvMenu);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView text = (TextView) row.findViewById(R.id.txtMenu);
			rows.add(text == null ? "" : text.getText().toString());
		}
		return rows;
	}

	/** Opens the side menu with its button (unless open) and taps the row with this label; follows to `next` if given. */
	public static <T extends Activity> T fromMenu(Home home, String label, Class<T> next) {
		if (!home.getSlidingMenu().isMenuShowing()) {
			home.findViewById(R.id.btnMenu1).performClick();
		}
		ListView lv = (ListView) home.findViewById(R.id.lvMenu);
		int i = menuRows(home).indexOf(label);
		if (i < 0) {
			throw new AssertionError("no menu row " + label);
		}
		tap(lv, i);
		return next == null ? null : follow(home, next);
	}

	/** The texts of each row of a list, one string a row. */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(adapter.getView(i, null, list), row);
			out.add(row.toString().trim());
		}
		return out;
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The list's own rows, without the pull header and the footers. */
	public static ListAdapter items(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	public static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The fragment that the FragmentPagerAdapter of the pager `pagerId` holds for page `index`, once it is there. */
	public static Fragment page(FragmentActivity activity, int pagerId, int index) {
		final Fragment[] page = new Fragment[1];
		waitFor(() -> (page[0] = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index)) != null);
		return page[0];
	}

	/** The pull-to-refresh list (R.id.lv) of that page. */
	public static PullToRefreshListView pageList(FragmentActivity activity, int pagerId, int index) {
		return (PullToRefreshListView) page(activity, pagerId, index).getView().findViewById(R.id.lv);
	}

	/** A finger put on the view at y0, moved to y1 and lifted. */
	public static void drag(View view, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user pulls the list down from its top and lets go. */
	public static void pullToRefresh(PullToRefreshListView list) {
		list.getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 50, 700);
	}

	/** Pulls the list that `reach` opens or scrolls while every reply is held back; the pending load then ends the pull. */
	protected PullToRefreshListView pullWhilePending(Supplier<PullToRefreshListView> reach) {
		final PullToRefreshListView ptr;
		synchronized (server.gate) {
			ptr = reach.get();
			pullToRefresh(ptr);
			assertTrue(ptr.isRefreshing());
		}
		waitFor(() -> !ptr.isRefreshing());
		return ptr;
	}

	/** A reply of this type with this content, as the network task hands it over. */
	public static obNetwork reply(obNetwork.Typer typer, String json) throws Exception {
		obNetwork reply = new obNetwork();
		reply.mTyper = typer;
		reply.mJson = new JSONObject(json);
		return reply;
	}

	/** The user scrolls the list to its last row and lets it rest there. */
	public static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 100, 160);
	}

	/** Draws the screen into a PNG (needs @GraphicsMode(NATIVE) on the caller). */
	public static void savePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
