// Stand-in for Google Analytics' hit builders: ScreenViewBuilder.build() builds the values of one
// screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			HashMap<String, String> hit = new HashMap<String, String>();
			// The library uses the key "&t", not "type".
			hit.put("type", "screenview");
			return hit;
		}
	}
}
