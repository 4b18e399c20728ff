// Stand-in for the Google Mobile Ads ad size under the name the app calls; g is the banner across the
// full width.
package com.google.android.gms.ads;

public class d_2 {
	/** Across the full width, 50 dp high. */
	public static final d_2 g = new d_2(-1, 50);

	/** In dp; -1 is the full width. */
	final int width;
	final int height;

	public d_2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
