// Stand-in for the AdMob SDK's ad size, handed by the ad mediation host to a custom event: width and
// height in dp.
package com.google.ads;

public class AdSize {
	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
