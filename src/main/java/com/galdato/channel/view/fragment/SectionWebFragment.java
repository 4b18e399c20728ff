package com.galdato.channel.view.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdato.channel.Section;
import com.galdato.channel.WSET.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * Fullscreen web browser for section items.
 */
public final class SectionWebFragment extends Fragment {
	protected Calendar expiresAt;
	protected TextView errorView;
	protected String link;
	protected ProgressBar progressBar;
	protected Section section;
	protected WebView webView;

	/**
	 * Invoked when the user refreshes or the loaded page has expired.
	 * Clears history and cache, then loads the link.
	 */
	private void loadContent() {
		// Initialize for the section
		webView.clearHistory();
		// Passing true also deletes cached files on disk, so a refresh fetches the page again
		// instead of reusing stored copies.
		webView.clearCache(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		final WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		// Hides Zoom buttons on target 11 and up
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setUseWideViewPort(true);
		
		// If given a direct link to an image, simulate a browser page for it
		if (link.endsWith(".gif") || link.endsWith(".GIF")
				|| link.endsWith(".jpg") || link.endsWith(".JPG")) {
			// The extension check is case-sensitive: only all-lower or all-upper ".gif" and ".jpg"
			// are wrapped, and ".Jpg" goes to loadUrl. The link is HTML-encoded so quotes and
			// ampersands cannot end the src attribute.
			final String htmlContent = "<html>"
					+ "<meta name=\"viewport\"content=\"width=device-width\"/>"
					+ "<body style=\"background-color:black;margin:0;padding:0\">"
					+ "<center>" + "<img src=\"" + TextUtils.htmlEncode(link) + "\"\">" + "</center>"
					+ "</body></html>";
			webView.setBackgroundColor(Color.BLACK);
			webView.loadDataWithBaseURL(null, htmlContent, "text/html",
					"utf-8", null);
		} else {
			// Enable DOM storage through reflection, ignoring any failure
			try {
				// Any failure here leaves DOM storage at its default, and the page still loads.
				final Method setDomStorageEnabled = webSettings.getClass()
						.getMethod("setDomStorageEnabled", boolean.class);
				setDomStorageEnabled.invoke(webSettings, true);
			} catch (NoSuchMethodException e) {
				/* Failed to enable LocalStorage */
			} catch (InvocationTargetException e) { /* Ditto */
			} catch (IllegalAccessException e) { /* Ditto */
			} catch (Exception e) {
				/* Ditto */
			}

			// Load JavaScript-enabled content that was specified in a URL
			webSettings.setLoadWithOverviewMode(true);
			// The page's location requests are answered through SectionChromeClient, which asks
			// the user first.
			webSettings.setGeolocationEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			webView.loadUrl(link);
		}
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		// Add the common section menu items to the ActionBar
		inflater.inflate(R.menu.section_actions, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle state) {
		// loadContent calls link.endsWith, so the arguments must carry a non-null "link".
		final Bundle args = this.getArguments();
		if (args != null) {
			this.section = args.getParcelable("section");
			this.link = args.getString("link");
		}

		// Inflate the web content
		final View view = inflater.inflate(R.layout.item_web, parent, false);
		progressBar = (ProgressBar) view.findViewById(R.id.loadProgress);
		errorView = (TextView) view.findViewById(R.id.loadFailed);
		webView = (WebView) view.findViewById(R.id.webView);

		/*
		 * Provide a WebViewClient that shows load progress and errors and
		 * hands external links to LinkFragment
		 */
		webView.setWebViewClient(new SectionWebViewClient(this));
		/*
		 * Use a SectionChromeClient to grant GeoLocation API access to
		 * page JavaScript when the user allows it
		 */
		webView.setWebChromeClient(new SectionChromeClient(this));

		/* Force focus to the interactive web page */
		webView.requestFocus(View.FOCUS_DOWN);
		// The touch listener takes focus back on every press and release, so key input keeps
		// reaching the page.
		webView.setOnTouchListener(new SectionTouchListener(this));

		// Enable Menu callbacks for this fragment: refresh
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Release WebView resources
		if (webView != null) {
			// The view is unusable after destroy. Nothing here creates a new one, so the fragment
			// must not load into it again.
			webView.destroy();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			loadContent();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The first resume always loads because no expiry is set yet. Later resumes reload only
		// once the 300 s stamp from onPageFinished has passed. For example, a page finished at t
		// reloads on a resume after t + 300 s.
		if (expiresAt == null || Calendar.getInstance().after(expiresAt)) {
			loadContent();
		}
	}

	@Override
	public final void onSaveInstanceState(final Bundle out) {
		if (webView != null) {
			webView.saveState(out);
		}
	}
}
