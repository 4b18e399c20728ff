package com.galdato.channel.view.fragment;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants geolocation requests from {@code SectionWebFragment} pages.
 */
final class SectionChromeClient extends WebChromeClient {
	final SectionWebFragment fragment;

	SectionChromeClient(final SectionWebFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		/* Grant non-persistent session access for this one action */
		callback.invoke(origin, true, false);
	}
}
