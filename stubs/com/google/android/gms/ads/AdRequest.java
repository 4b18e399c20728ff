// Stand-in for the Google Mobile Ads ad request; DEVICE_ID_EMULATOR names the emulator as a test
// device. Built by AdRequest.Builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private final List<String> testDevices;

	AdRequest(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	public List<String> getTestDevices() {
		return testDevices;
	}

	/** addTestDevice(String) adds a test device, build() builds the request. */
	public static class Builder {
		private final ArrayList<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String device) {
			testDevices.add(device);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(testDevices));
		}
	}
}
