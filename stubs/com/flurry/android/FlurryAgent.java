/*
 * Stand-in for the Flurry analytics agent: the served versions lack init(Context, String). It
 * only logs the session calls and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey) {
		Log.d(TAG, "init");
	}

	public static void onStartSession(Context context) {
		Log.d(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end");
	}
}
