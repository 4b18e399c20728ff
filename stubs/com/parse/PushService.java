// Stand-in for the Parse SDK's push service (the hosted Parse service is gone): subscribing and
// unsubscribing change the current installation's channels and save it; no push arrives.
package com.parse;

import android.app.Activity;
import android.content.Context;

public final class PushService {
	private PushService() {
	}

	/**
	 * cls is ignored, unlike Parse, which opens it for pushes.
	 */
	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		if (!installation.channels.contains(channel)) {
			installation.channels.add(channel);
		}
		installation.saveEventually();
	}

	public static void unsubscribe(Context context, String channel) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.channels.remove(channel);
		installation.saveEventually();
	}
}
