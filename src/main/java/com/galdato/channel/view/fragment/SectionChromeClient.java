package com.galdato.channel.view.fragment;

import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.galdato.channel.WSET.R;

/**
 * Asks the user before it grants a geolocation request from a {@code SectionWebFragment} page.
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
		/* The user's answer grants or refuses non-persistent session access for this origin */
		GeolocationPromptListener answer = new GeolocationPromptListener(origin, callback);
		// One listener handles allow, deny and cancel, so every way of closing the dialog reaches
		// it with the same origin and callback.
		new AlertDialog.Builder(fragment.getActivity())
			.setMessage(fragment.getActivity().getString(R.string.geolocation_prompt, origin))
			.setPositiveButton(R.string.geolocation_allow, answer)
			.setNegativeButton(R.string.geolocation_deny, answer)
			.setOnCancelListener(answer)
			.show();
	}
}
