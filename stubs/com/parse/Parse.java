// Stand-in for the Parse SDK's set-up (the hosted Parse service is gone): initialize keeps the
// application and credentials it was given, readable for checks, and starts a fresh installation for
// a new application.
package com.parse;

import android.content.Context;

public final class Parse {
	private static Context applicationContext;
	private static String applicationId;
	private static String clientKey;

	private Parse() {
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
		Context application = context.getApplicationContext();
		if (application != Parse.applicationContext) {
			ParseInstallation.current = new ParseInstallation(application);
		}
		Parse.applicationContext = application;
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}

	/** The application of the last initialize, null before any. */
	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static String getApplicationId() {
		return applicationId;
	}

	public static String getClientKey() {
		return clientKey;
	}
}
