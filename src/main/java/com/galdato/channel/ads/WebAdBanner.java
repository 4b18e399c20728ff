/*
 * Serves a mediation custom-event banner by loading ad HTML into a WebView. requestBannerAd builds
 * the view and the URL and starts an HtmlFetchTask, which later reports success or failure to the
 * listener. destroy cancels that task and releases the view.
 */
package com.galdato.channel.ads;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.galdato.channel.ChannelActivity;

public class WebAdBanner implements CustomEventBanner {
	private static final String TAG = "WebAdBanner";
	private static final boolean DBG = false;
	private WebView webView;
	private HtmlFetchTask loadTask;

	@Override
	public void destroy() {
		// Teardown errors are swallowed; calling this before any request is harmless because both
		// fields are null-checked.
		try {
			if (loadTask != null) {
				loadTask.cancel(true);
			}
			if (webView != null) {
				webView.destroy();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String adId, AdSize size,
			MediationAdRequest request,
			Object customEventExtra) {
		webView = new WebView(activity);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// The adId from the mediation request goes to buildUrl as its custom URL template.
		String url = ChannelActivity.config.getAdBehavior().buildUrl(adId);

		loadTask = new HtmlFetchTask(this, webView, listener);
		loadTask.execute(new String[] { url });
	}
}
