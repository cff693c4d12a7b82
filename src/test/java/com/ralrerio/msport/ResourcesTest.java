/*
 * Inflates every layout in R.layout into a new FrameLayout inside a started SuperActivity, then
 * checks that the condensed font loads from assets. Each layout's failure is collected as its name
 * and exception instead of stopping at the first one.
 */
package com.ralrerio.msport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout the app names inflates, with its custom views, fonts and drawables. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(SuperActivity.class).setup().get();
		List<String> failed = new ArrayList<String>();
		for (Field field : R.layout.class.getFields()) {
			try {
				View view = LayoutInflater.from(activity).inflate(field.getInt(null), new FrameLayout(activity), true);
				assertNotNull(view);
			} catch (Exception e) {
				failed.add(field.getName() + ": " + e);
			}
		}
		// Comparing the list's text with "[]" makes a single failing run name every broken layout
		// in the assertion message.
		assertEquals("[]", failed.toString());
		assertNotNull(android.graphics.Typeface.createFromAsset(activity.getAssets(), "fonts/MyriadPro_Cond.otf"));
	}
}
