/*
 * Free bytes on primary external storage for apps.
 */
package com.ralrerio.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space on external storage.
 */
public class AvailableSpaceHandler {

	public static long getExternalAvailableSpaceInBytes() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Blocks available to apps times block size, both long, so large cards don't overflow int.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
