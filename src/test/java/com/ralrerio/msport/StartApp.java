package com.ralrerio.msport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): runs the app under Robolectric, its host here, against the backend
 * stand-in: Splash, then Home, whose texts are printed and whose picture is saved to
 * target/home.png. Not a test; `main` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Home home = startApp();
		waitFor(() -> screenText(home).contains(" - "));
		System.out.println("=== Home ===\n" + screenText(home));
		File png = new File("target/home.png");
		savePng(home, png);
		System.out.println("Picture of Home: " + png.getAbsolutePath());
	}
}
