// Stand-in for the analytics tracker, whose service can't be had here: it queues the session's hits
// in order, and dispatch() writes each queued hit to android.util.Log and empties the queue.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> hits = new ArrayList<String>();
	private String accountId = null;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
	}

	public void trackEvent(String category, String action, String label, int value) {
		queue("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void trackPageView(String page) {
		queue("pageview " + page);
	}

	public void dispatch() {
		for (String hit : hits) {
			Log.i(TAG, hit);
		}
		hits.clear();
	}

	public void stopSession() {
		accountId = null;
	}

	private void queue(String hit) {
		// Hits count only within a session.
		if (accountId != null) {
			hits.add(accountId + " " + hit);
		}
	}
}
