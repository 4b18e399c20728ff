// Stand-in for the Google Mobile Ads ad request under the name the app calls; a names the emulator as
// a test device. Built by c_2.
package com.google.android.gms.ads;

import java.util.List;

public class b_2 {
	public static final String a = "emulator";

	private final List<String> testDevices;

	b_2(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	public List<String> getTestDevices() {
		return testDevices;
	}
}
