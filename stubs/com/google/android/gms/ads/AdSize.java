// Stand-in for the Google Mobile Ads ad size; SMART_BANNER is the banner across the full width.
package com.google.android.gms.ads;

public class AdSize {
	/** Across the full width, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	/** In dp; -1 is the full width. */
	final int width;
	/**
	 * Fixed here; the library's smart banner height depends on the screen.
	 */
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
