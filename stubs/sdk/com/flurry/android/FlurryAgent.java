/* Stand-in for Flurry analytics (com.flurry.android): plain, sends nothing. */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	/**
	 * These methods are empty here, whereas the real FlurryAgent opens a session and reports it.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String event) {
	}
}
