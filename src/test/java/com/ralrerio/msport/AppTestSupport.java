package com.ralrerio.msport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
