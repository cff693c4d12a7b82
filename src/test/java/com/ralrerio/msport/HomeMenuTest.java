/*
 * Robolectric test of Home's menu: the lvMenu rows start hidden, are shown after fromMenu picks
 * the "Livescore" row, which is expected to start DSGiaiDau, and hide again when btnMenu1 is
 * clicked.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends AppTestSupport {

	@Test
	public void menuButtonTogglesMenuAndLivescoreRowOpensLeagues() {
		Home home = startApp();
		View rows = home.findViewById(R.id.lvMenu);
		assertFalse(rows.isShown());
		fromMenu(home, "Livescore", null);
		assertTrue(rows.isShown());
		follow(home, DSGiaiDau.class);
		home.findViewById(R.id.btnMenu1).performClick();
		assertFalse(rows.isShown());
	}
}
