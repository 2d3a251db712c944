/*
 * Wraps Android logging under one tag, with a constant switch that can silence every message.
 */
package com.galmebex.util;

import android.util.Log;

public class LoggerZC {

	public static final String TAG = "LOG";

	public static final boolean enable = true;

	public static void info(String info) {
		if (enable) {
			Log.i(TAG, info);
		}
	}

	public static void error(String error, Throwable t) {
		if (enable) {
			Log.e(TAG, error, t);
		}

	}
}
