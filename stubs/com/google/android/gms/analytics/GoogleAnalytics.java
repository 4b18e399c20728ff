// Stand-in for Google Analytics (Play services): no hits leave the device; the trackers made here keep
// what they were told (see Tracker.getHits).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context context;
	private final List<Tracker> trackers = new ArrayList<Tracker>();

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	/** One instance per application. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A new application context replaces the instance; the library keeps its first.
		if (instance == null || instance.context != application) {
			instance = new GoogleAnalytics(application);
		}
		return instance;
	}

	/** Called before the first tracker is made; there is nothing to prepare here. */
	public void g() {
	}

	public Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}

	/** The trackers made for this application, in order. */
	public List<Tracker> getTrackers() {
		return trackers;
	}
}
