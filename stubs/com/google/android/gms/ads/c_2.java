// Stand-in for the Google Mobile Ads ad request builder under the names the app calls: b(String) adds
// a test device, a() builds the request.
package com.google.android.gms.ads;

import java.util.ArrayList;

public class c_2 {
	private final ArrayList<String> testDevices = new ArrayList<String>();

	public c_2 b(String device) {
		testDevices.add(device);
		return this;
	}

	public b_2 a() {
		return new b_2(new ArrayList<String>(testDevices));
	}
}
