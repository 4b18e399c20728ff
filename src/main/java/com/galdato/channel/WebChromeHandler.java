/*
 * Logs each WebView loading progress value, from 0 to 100, and forwards it to ChannelActivity's
 * shared static progress display.
 */
package com.galdato.channel;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeHandler extends WebChromeClient {
  final WebViewActivity activity;

  WebChromeHandler(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    Logger.debug("Channel", "webview progress: " + newProgress);
    ChannelActivity.updateProgress(newProgress);
  }
}
