// Stand-in for the Google Analytics tracker under the names the app calls: a(String), b(String) and
// c(String) set the screen path, page and title of the next hit, a(Map) sends it. Sent hits are kept
// in order for reading (getHits) instead of going to a server.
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

	public void a(String screen) {
		fields.put("screen", screen);
	}

	public void b(String page) {
		fields.put("page", page);
	}

	public void c(String title) {
		fields.put("title", title);
	}

	/** Sends a hit: the built values with the screen, page, title and tracking id set so far. */
	public void a(Map<String, String> hit) {
		HashMap<String, String> sent = new HashMap<String, String>(hit);
		sent.putAll(fields);
		sent.put("trackingId", trackingId);
		hits.add(sent);
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
