/*
 * Shows a section's link in a WebView and lets the host step back through its history. onCreate
 * reads the section and the "link" extra, and builds an app version string. It also creates the
 * WebView with page, chrome and touch handlers, then calls refresh() to load. refresh() clears
 * history and cache and starts the host's progress display. .gif/.jpg links are wrapped in a
 * black, centered HTML page; other links are loaded directly with JavaScript, zoom and DOM storage
 * turned on.
 */
package com.galdato.channel;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.galdato.channel.WSET.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewActivity extends Activity implements Stoppable, Refreshable {

	protected WebView webView;
	protected String url;
	protected String appVersion = ""; // set in onCreate(); version name and code of application (e.g., "1.4-20")
	protected Section section;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		if(state != null) {
			Logger.debug("Channel", "savedInstanceState is not null");
		} else {
			Logger.debug("Channel", "savedInstanceState is null");
		}
		section = (Section)getIntent().getExtras().getParcelable("section");
		url = getIntent().getExtras().getString("link");
        ChannelActivity.setStatusText(section.getTitle());
        section.activate();
        ChannelActivity.clearStatus();

		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// On lookup failure appVersion stays "", which suppresses the About toast.
			appVersion = packageInfo.versionName + "-" + packageInfo.versionCode;
		} catch(PackageManager.NameNotFoundException e) {
			Logger.debug("Channel", "could not get app version");
		}
		
		// The parent activity is the context, so this activity expects to be embedded in one.
		webView = new WebView(getParent());
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebChromeHandler(this));
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setOnTouchListener(new WebViewTouchListener(this));
		setContentView(webView);
		
		refresh();
	}

	@Override
	public boolean refresh() {
		Logger.debug("Channel", "webview load: " + url);
		webView.clearHistory();
		webView.clearCache(true);
		ChannelActivity.updateProgress(0);
		ChannelActivity.showProgress();
		// The version toast appears only for the "About" section, when the showversion string
		// resource is "true" and a version was read.
		if(section.getTitle().equalsIgnoreCase("About") == true  &&  getString(R.string.showversion).equalsIgnoreCase("true") == true  &&  appVersion.length() > 0) {
			Toast.makeText(this, appVersion, Toast.LENGTH_LONG).show();		
		}
		// Only these four exact suffixes count as images. ".jpeg", ".Jpg" and ".png" load as
		// normal pages.
		if(url.endsWith(".gif") == true  ||  url.endsWith(".GIF") == true  ||  url.endsWith(".jpg") == true  ||  url.endsWith(".JPG") == true) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
		    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setBackgroundColor(Color.BLACK);
			Logger.debug("Channel", "padding: L:" + webView.getPaddingLeft() + " R:" + webView.getPaddingRight() + " T:" + webView.getPaddingTop() + " B:" + webView.getPaddingBottom() + " ");
			// The image is embedded in a page scaled to device width, with a null base URL.
			String html = "<html><meta name=\"viewport\"content=\"width=device-width\"/><body style=\"background-color:black;margin:0;padding:0\"><center><img src=\"" + url + "\"\"></center></body></html>";
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else {
			WebSettings settings = webView.getSettings();
			try {
				Logger.debug("Channel", "enabling domstorage");
				Class[] domStorageSignature = {boolean.class};
				// The method is looked up by reflection. Where setDomStorageEnabled does not
				// exist, the failure is only logged and loading goes on.
				Method setDomStorageMethod = settings.getClass().getMethod("setDomStorageEnabled", domStorageSignature);
				setDomStorageMethod.invoke(settings, true);
			} catch(NoSuchMethodException e) {
				// dom storage not available
				Logger.debug("Channel", "dom storage not available: " + e);
			} catch(InvocationTargetException e) {
				Logger.warn("Channel", "invocation of method for dom storage failed: " + e);
			} catch(IllegalAccessException e) {
				Logger.warn("Channel", "invocation of method for dom storage failed with illegal access: " + e);
			}
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
		    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		    settings.setLoadWithOverviewMode(true);
	        settings.setJavaScriptEnabled(true);
			webView.loadUrl(url);
		}

		// Always reports success. Load errors go to the page and chrome clients instead.
		return true;
	}

	// goes back in the web history if possible; returns whether the back was handled here
	@Override
	public boolean onBack() {
		boolean consumed = false;
		Logger.debug("Channel", "WebViewActivity onBack invoked");
		if(webView.canGoBack() == true) {
			Logger.debug("Channel", "WebViewActivity going back");
			WebBackForwardList webViewList = webView.copyBackForwardList();
			Logger.debug("Channel", "history size: " + webViewList.getSize());
			for(int counter = 0; counter < webViewList.getSize(); counter++) {
				Logger.debug("Channel", "history item @:" + counter + " '" + webViewList.getItemAtIndex(counter).getUrl() + "'");
			}
			// The loop above only logs the history; going back steps one entry.
			webView.goBack();
			consumed = true;
		}
		return consumed;
	}

	@Override
	public void onSaveInstanceState(Bundle icicle) {
		Logger.debug("Channel", "WebViewActivity saving state");
		// Stores the WebView's history in the bundle.
		webView.saveState(icicle);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is reported as not consumed on key-up. Back handling is left to the caller through
		// onBack().
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug("Channel", "onKeyUp and keyCode == KeyEvent.KEYCODE_BACK WebViewActivity return false");
			consumed = false;
		} else {
			Logger.debug("Channel", "onKeyUp returning super.onKeyUp() WebViewActivity");
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onResume() {
		// Re-activates the section on each resume, as in onCreate.
		super.onResume();
		ChannelActivity.setStatusText(section.getTitle());
		section.activate();
		ChannelActivity.clearStatus();
    }

}
