// Stand-in for Google Analytics' screen view hit builder under the name the app calls: a() builds the
// values of one screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {
	public Map<String, String> a() {
		HashMap<String, String> hit = new HashMap<String, String>();
		hit.put("type", "screenview");
		return hit;
	}
}
