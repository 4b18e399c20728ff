/*
 * Drives the owning SectionWebFragment's loading UI from WebView callbacks: a start shows the page
 * and spinner and hides the error, a finish hides the spinner and sets the expiry that onResume
 * checks, and an error hides page and spinner to show the error text. Links with an external
 * scheme go to LinkFragment instead of this view.
 */
package com.galdato.channel.view.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Calendar;

/**
 * Manages {@link SectionWebFragment} navigation.
 */
final class SectionWebViewClient extends WebViewClient {
	final SectionWebFragment fragment;

	SectionWebViewClient(final SectionWebFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
		// Page expires 300 seconds after loading
		fragment.expiresAt = Calendar.getInstance();
		// onResume reloads only after this moment, so a page resumed within 300 seconds of
		// finishing is reused.
		fragment.expiresAt.add(Calendar.SECOND, 300);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.webView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String errorResponse, final String failingUrl) {
		super.onReceivedError(view, errorCode, errorResponse, failingUrl);
		fragment.webView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.GONE);
		fragment.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		final boolean result;
		// A null url gives no Uri, so the web view loads it itself.
		final Uri uri = (url == null ? null : Uri.parse(url));
		if (uri != null && LinkFragment.isExternalScheme(uri)) {
			LinkFragment.openLink(url, fragment.getActivity());
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
