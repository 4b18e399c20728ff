package com.galdato.channel.view.fragment;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * The user's answer to the location prompt of {@code SectionChromeClient}: the Allow button grants
 * the origin non-persistent session access, any other button or cancelling refuses it.
 */
final class GeolocationPromptListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final String origin;
	final GeolocationPermissions.Callback callback;

	GeolocationPromptListener(final String origin, final GeolocationPermissions.Callback callback) {
		this.origin = origin;
		this.callback = callback;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only BUTTON_POSITIVE grants, so the neutral and negative buttons both refuse; the final
		// false keeps the answer from being retained.
		callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Without this, dismissing by back or outside touch would leave the request unanswered.
		callback.invoke(origin, false, false);
	}
}
