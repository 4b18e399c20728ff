// Stand-in for the Google Analytics tracker: the screen name, page and title set here go with the next
// hit that send(Map) sends. Sent hits are kept in order for reading (getHits) instead of going to a
// server.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final String trackingId;
	private final HashMap<String, String> fields = new HashMap<String, String>();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Called once the tracker is made; there is nothing to switch on here. */
	public void a() {
	}

	public void setScreenName(String screen) {
		fields.put("screen", screen);
	}

	public void setPage(String page) {
		fields.put("page", page);
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	/** Sends a hit: the built values with the screen, page, title and tracking id set so far. */
	public void send(Map<String, String> hit) {
		// The library's keys are "&cd", "&dp", "&dt" and "&tid".
		HashMap<String, String> sent = new HashMap<String, String>(hit);
		sent.putAll(fields);
		sent.put("trackingId", trackingId);
		hits.add(sent);
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
