package com.galnelix.logger;

import android.util.Log;

/**
 * The ad library's log, under one tag.
 */
public class AdsATALog {
	/**
	 * AdLibraryTest reads the log by this tag, so renaming it breaks those checks.
	 */
	private static final String TAG = "AdsATA";

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
