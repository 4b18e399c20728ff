/*
 * Connects a WebViewActivity's WebView to ChannelActivity's static progress display and routes its
 * links. A page start resets and shows progress, a finish fills and hides it, and an error shows a
 * toast and hides it. Links for phone, maps, mail, Street View and SMS, and web links ending in
 * '#external', leave the WebView as ACTION_VIEW intents through the parent tab group.
 */
package com.galdato.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class WebPageClient extends WebViewClient {
  final WebViewActivity activity;

  WebPageClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    Logger.debug("Channel", "webviewclient onPageFinished: " + url);
    // Set to 100 before hiding, so the bar ends full.
    ChannelActivity.updateProgress(100);
    ChannelActivity.hideProgress();
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    Logger.debug("Channel", "webviewclient onPageStarted: " + url);
    ChannelActivity.updateProgress(0);
    ChannelActivity.showProgress();
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    Toast.makeText(activity.getApplicationContext(), "Oh no! " + description,
                   Toast.LENGTH_SHORT).show();
    ChannelActivity.hideProgress();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    XTabGroupActivity parent =
        (XTabGroupActivity) activity.getParent();

    boolean handled = true;
    Logger.debug("Channel",
             "webviewclient shouldOverrideUrlLoading invoked with: " + url);
    // Prefixes are case-sensitive, so 'TEL:123' loads in the WebView.
    if (url.startsWith("tel:") || url.startsWith("geo:")
            || url.startsWith("mailto:") || url.startsWith("google.streetview:")
            || url.startsWith("sms:")) {
      Logger.debug("Channel",
               "webviewclient shouldOverrideUrlLoading invoking ACTION_VIEW for: " +
                   url);
      // startTab gets no title and false, as for the other external intents.
      parent.startTab(null,
                      new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                      false);
    } else if (url.startsWith("http") && url.endsWith("#external")) {
      Logger.debug("Channel",
               "webviewclient shouldOverrideUrlLoading invoking ACTION_VIEW for: " +
                   url);
      parent.startTab(null,
                      new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                      false);
    } else {
      Logger.debug("Channel",
               "webviewclient shouldOverrideUrlLoading return false for: " +
                   url);
      // Returning false lets the WebView load the URL itself.
      handled = false;
    }
    return handled;
  }
}
