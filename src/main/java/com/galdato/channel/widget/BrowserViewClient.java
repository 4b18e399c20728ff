/*
 * Keeps a BrowserView's progress bar, failure text and web view visibility in step with loading of
 * the one web view this client was built for. When showWhenLoaded is set, the web view stays
 * hidden from page start until finish, and an error hides it whether or not showWhenLoaded is set.
 */
package com.galdato.channel.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows load progress and errors for a {@link BrowserView}
 */
final class BrowserViewClient extends WebViewClient {
	final BrowserView browser;
	final WebView webView;

	BrowserViewClient(final BrowserView browser, final WebView webView) {
		super();
		this.browser = browser;
		this.webView = webView;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		if (this.browser.showWhenLoaded) {
			webView.setVisibility(View.VISIBLE);
		}
		this.browser.loadProgress.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (this.browser.showWhenLoaded) {
			webView.setVisibility(View.GONE);
		}
		this.browser.loadFailedView.setVisibility(View.GONE);
		this.browser.loadProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String errorResponse, final String failingUrl) {
		super.onReceivedError(view, errorCode, errorResponse, failingUrl);
		// Acts on the web view given at construction rather than the callback's view argument.
		webView.setVisibility(View.GONE);
		this.browser.loadProgress.setVisibility(View.GONE);
		this.browser.loadFailedView.setVisibility(View.VISIBLE);
	}
}
