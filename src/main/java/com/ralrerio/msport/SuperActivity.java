package com.ralrerio.msport;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the app's screens (through BaseActivity). It sets no content, so subclasses may
 * still call requestWindowFeature after super.onCreate.
 */
public class SuperActivity extends FragmentActivity {
}
