package com.galdato.channel.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web browser view that loads templated asset pages, with a progress
 * indicator, a load failure message and an optional exit button.
 */
public class BrowserView extends FrameLayout {
	/**
	 * Exit button, exposed through {@link #getExitButton()}
	 */
	protected ImageButton exitButton;
	
	/**
	 * Progress indicator that is shown while content is loading
	 */
	protected ProgressBar loadProgress;
	
	/**
	 * Shown when a load error occurred; the web view is hidden
	 */
	protected TextView loadFailedView;
	
	/**
	 * {@code true} to hide the web view while a page is loading
	 */
	protected boolean showWhenLoaded;
	
	/**
	 * Web view showing the current content
	 */
	protected WebView webView;
	
	/**
	 * Container hosting the current content
	 */
	private FrameLayout contentFrame;
	
	/**
	 * Last page shown; shown again after the web view is recreated.
	 */
	private PageData pendingPage;
	
	/**
	 * Height of the view, derived from an Android XML layout attribute
	 */
	private int layoutHeight = ViewGroup.LayoutParams.FILL_PARENT;
	
	/**
	 * Appends a random {@code mobrand} query parameter (1 to 99) to a URI.
	 * 
	 * @param uri
	 * Universal resource indicator to mobrand, if possible
	 * 
	 * @return a randomly-mobranded URI, the unchanged {@code uri} if it
	 * could not be processed, or {@code null} if none was given.
	 */
	public static String appendMobrand(final String uri) {
		if (uri == null) {
			return null;
		}
		try {
			final Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
			// nextInt(99) yields 0 to 98, so the value is 1 to 99. An existing mobrand parameter
			// is not replaced; a second one is appended.
			uriBuilder.appendQueryParameter("mobrand", new Random().nextInt(99) + 1 + "");
			return uriBuilder.build().toString();
		} catch (final Exception ignored) {
			return uri;
		}
	}
	
	/**
	 * Immediately loads and returns the data for an asset file
	 * 
	 * @param assetName
	 * Name and optional path of the asset
	 * @param context
	 * Application context for loading the asset file, if available
	 * 
	 * @return asset content loaded from the given file, with line breaks
	 * removed. The result may be empty or partial if the file could not
	 * be read; if the file or context was not given, then {@code null}
	 * is returned.
	 */
	private static String loadAsset(final String assetName, final Context context) {
		// The result is null only for missing inputs. It becomes "" once reading starts, so a read
		// error gives empty or partial content rather than null.
		String result = null;
		if (assetName != null && context != null) {
			result = "";
			final AssetManager assets = context.getAssets();
			InputStream source = null;
			try {
				source = assets.open(assetName);
				String line;
				final BufferedReader reader = new BufferedReader(new InputStreamReader(
						source), 8192);
				while ((line = reader.readLine()) != null) {
					// readLine drops line terminators, so "a\nb" becomes "ab". Words split across
					// lines run together.
					result += line;
				}
			} catch (final Exception ignored) {
				/* Content remains at its last assigned state */
			} finally {
				if (source != null) {
					try {
						source.close();
					} catch (final IOException ignored) {
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Sets the {@code LayoutParams} {@code height} to a given dimension if
	 * the {@code LayoutParams} object is specified.
	 * 
	 * @param layout
	 * Specifies the {@code LayoutParams} object to update
	 * @param height
	 * Desired height for the layout object
	 */
	private static void setLayoutHeight(final ViewGroup.LayoutParams layout, final int height) {
		if (layout != null) {
			layout.height = height;
		}
	}

	public BrowserView(final Context context) {
		super(context);
		init(context, null);
	}

	public BrowserView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BrowserView(final Context context, final AttributeSet attrs,
			final int defaultStyle) {
		super(context, attrs, defaultStyle);
		init(context, attrs);
	}

	/**
	 * Populates the view from its layout and attributes, then creates
	 * the web view.
	 */
	private void init(final Context context, final AttributeSet attrs) {
		if (isInEditMode()) {
			return;
		}

		// The raw attribute string is compared with WRAP_CONTENT's integer text. Only a value
		// reading as that number selects wrapping, and anything else, including a dimension, fills
		// the parent.
		final String wrapContent = Integer.toString(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (attrs != null) {
			/*
			 * Determine whether this view should wrap its content.
			 */
			final String content = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
					"layout_height");
			layoutHeight = ((content == null || !content.equalsIgnoreCase(wrapContent))
					? ViewGroup.LayoutParams.FILL_PARENT
					: ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.widget_browser, this, true);

		final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.browserLayout);
		// The layout, the content frame and later each web view share this height, so wrapping
		// applies all the way down.
		setLayoutHeight(layout.getLayoutParams(), layoutHeight);

		contentFrame = (FrameLayout) view.findViewById(R.id.browserContentFrame);
		setLayoutHeight(contentFrame.getLayoutParams(), layoutHeight);
		
		loadProgress = (ProgressBar) view.findViewById(R.id.browserLoadProgress);
		loadFailedView = (TextView) view.findViewById(R.id.browserLoadFailed);
		exitButton = (ImageButton) view.findViewById(R.id.browserExitButton);
		
		/*
		 * Configure based on attributes
		 */
		if (context != null && attrs != null) {
			// The exit button is visible unless the attribute is false, and showWhenLoaded
			// defaults to false. The array must be recycled after use.
			final TypedArray attributes = context.obtainStyledAttributes(attrs,
					R.styleable.BrowserView, 0, 0);
			final boolean exitButtonVisible = attributes.getBoolean(R.styleable.BrowserView_exitButtonVisible, true);
			if (exitButton != null && !exitButtonVisible) {
				exitButton.setVisibility(View.GONE);
			}
			// Hide the web view while loading
			showWhenLoaded = attributes.getBoolean(R.styleable.BrowserView_showWhenLoaded, false);
			attributes.recycle();
		}
		
		/*
		 * Create the initial web view with a cleared cache
		 */
		recreateWebView(context, true);
	}
	
	/**
	 * Loads the given page into the web view and remembers it
	 */
	private void showPage(final PageData page) {
		// A page is remembered only when it was actually loaded, so a page that arrives before a
		// web view exists is dropped.
		if (webView != null && page != null) {
			webView.loadDataWithBaseURL(page.baseUrl, page.data, page.mimeType,
					page.encoding, page.historyUrl);
			pendingPage = page;
		}
	}

	/**
	 * Populates a template with data
	 * 
	 * @param template
	 * Source data for the content, prior to substitution
	 * @param dataSource
	 * Maps keys to their replacement values
	 * 
	 * @return a copy of <code>template</code> with its {@code {{key}}}
	 * placeholders filled in with data from <code>dataSource</code>.
	 */
	private static String fillTemplate(final String template,
			final Map dataSource) {
		// Keys are joined into one alternation. For example, with {"city": "Oslo"}, "Hi {{city}}"
		// becomes "Hi Oslo", and placeholders whose key is not in the map are left as written.
		// quoteReplacement keeps "$" and "\" in values literal.
		final Pattern pattern = Pattern.compile("\\{\\{("
				+ TextUtils.join("|", dataSource.keySet()) + ")\\}\\}");
		final Matcher m = pattern.matcher(template);
		final StringBuffer result = new StringBuffer();
		while (m.find()) {
			final String replacement = (String) dataSource.get(m.group(1));
			m.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(result);
		return result.toString();
	}

	/**
	 * Returns the exit button of this view.
	 */
	public final ImageButton getExitButton() {
		return exitButton;
	}
	
	/**
	 * Replaces this view's {@code WebView} with a newly created one.
	 * 
	 * @param context
	 * Context used to create the web view; its application context is
	 * used when available
	 * @param clearCache
	 * {@code true} to clear the new web view's cache
	 */
	public final void recreateWebView(final Context context, final boolean clearCache) {
		// There is no content frame in edit mode, so nothing is created there.
		if (contentFrame == null || context == null) {
			return;
		}
		if (webView != null) {
			contentFrame.removeView(webView);
			// The client is detached before destroy so the old view's callbacks no longer change
			// this view's progress and error indicators.
			webView.setWebViewClient(null);
			webView.destroy();
		}
		
		// The application context keeps the web view from holding on to an activity. The given
		// context is used only if none is available.
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		final WebView newWebView = new WebView(appContext);

		/*
		 * Provide a WebViewClient that shows load progress and errors
		 */
		newWebView.setWebViewClient(new BrowserViewClient(this,newWebView));
		if (clearCache) {
			newWebView.clearCache(true);
		}
		newWebView.setBackgroundColor(Color.TRANSPARENT); /* suppress white background */
		newWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		newWebView.setVerticalScrollBarEnabled(false);

		final WebSettings webSettings = newWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);

		/*
		 * Hides Zoom buttons on API Level 11 and up
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}

		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		// The field points at the new view before it is added, so showPage targets it right away.
		webView = newWebView;
		contentFrame.addView(webView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, layoutHeight));
	}
	
	/**
	 * Loads a given asset file into the browser, substituting template
	 * variables using the provided dictionary.
	 * 
	 * @param assetName
	 * Name and optional path of the asset to load from the application
	 * assets
	 * @param values
	 * Maps keys, without their curly bracket delimiters, to their
	 * replacements
	 */
	public final void loadTemplate(final String assetName, final Map values) {
		final String result = loadAsset(assetName, getContext());
		// An empty or unreadable asset loads nothing and leaves the current page showing.
		if (result != null && !result.isEmpty()) {
			/*
			 * Load the input from an asset file
			 */
			final PageData page = new PageData(this);
			// The base URL is the asset's own path, so relative links in the template resolve
			// beside it.
			page.baseUrl = "file:///android_asset/" + assetName;
			page.data = fillTemplate(result, values);
			page.encoding = "utf-8";
			page.mimeType = "text/html";
			showPage(page);
		}
	}
	
	/**
	 * Reloads web view content
	 * 
	 * @see #recreateWebView(Context,boolean)
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			/*
			 * Below API 19, recreate the web view when turning to portrait
			 * and show the last page again
			 */
			final Context context = getContext();
			if (context != null) {
				// The cache is kept (false), so the page shown again below can reuse loaded
				// resources.
				recreateWebView(context, false);
			}
			if (pendingPage != null) {
				showPage(pendingPage);
			}
		}
	}
}
