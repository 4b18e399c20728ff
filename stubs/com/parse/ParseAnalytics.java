// Stand-in for the Parse SDK's analytics (the hosted Parse service is gone): trackAppOpened keeps the
// intent it was given (getLastAppOpenedIntent) instead of sending it.
package com.parse;

import android.content.Intent;

public final class ParseAnalytics {
	private static Intent lastAppOpened;

	private ParseAnalytics() {
	}

	public static void trackAppOpened(Intent intent) {
		lastAppOpened = intent;
	}

	public static Intent getLastAppOpenedIntent() {
		return lastAppOpened;
	}
}
