package com.ralrerio.msport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrerio.object.ItemMenu;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.server.BackendServer;
import com.ralrerio.server.State;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the app under Robolectric: starts the backend stand-in of stubs/server,
 * points Var.url at it, and follows the app from screen to screen as a user would.
 */
public abstract class AppTestSupport {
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

	/** A confirmed account on the server, signed in through the login screen. */
	public void signIn(String msisdn, String password) {
		State.Account account = new State.Account();
		account.password = password;
		account.confirmed = true;
		server.state.accounts.put(msisdn, account);
		DangNhap login = open(DangNhap.class, new Intent());
		((EditText) login.findViewById(R.id.edSoDTDN)).setText(msisdn);
		((EditText) login.findViewById(R.id.edMKDN)).setText(password);
		login.findViewById(R.id.btn_DangNhap).performClick();
		waitFor(() -> TaiKhoan.isdangnhap);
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

	/** Waits for the screen `from` starts next, checks its class and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!type.getName().equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("opened " + next[0].getComponent().getClassName() + ", not " + type.getName());
		}
		return open(type, next[0]);
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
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

	/** Opens Home's sliding menu and taps the row named `name`. */
	public static void tapMenu(Home home, String name) {
		home.findViewById(R.id.btnMenu1).performClick();
		ListView rows = (ListView) home.findViewById(R.id.lvMenu);
		for (int pos = 0; pos < rows.getCount(); pos++) {
			Object row = rows.getAdapter().getItem(pos);
			if (row instanceof ItemMenu && name.equals(((ItemMenu) row).getName())) {
				rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
				return;
			}
		}
		throw new AssertionError("no menu row " + name);
	}

	/** The fragment that the FragmentPagerAdapter of the pager `pagerId` holds for page `index`. */
	public static Fragment page(FragmentActivity activity, int pagerId, int index) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index);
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
