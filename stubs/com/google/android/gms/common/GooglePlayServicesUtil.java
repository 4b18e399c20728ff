// Stand-in for Google Play services' availability check: this machine has no Play services to ask, so
// the check answers that they are available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	/** 0 means available. */
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always 0 here, unlike the library's device check.
		return 0;
	}

	public static String getErrorString(int status) {
		return status == 0 ? "SUCCESS" : "ERROR " + status;
	}
}
