/*
 * Downloads the given URLs on a background thread, each with a fresh Apache HTTP client, and joins
 * every response body into one string. On the UI thread the result is loaded into the WebView,
 * which is pushed into ChannelActivity.adWhirlLayout before rollover is reset and a delayed
 * rotation is scheduled. An empty result or a load failure makes the layout roll over instead.
 */
package com.galdato.channel;

import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class WebPageDownloadTask extends AsyncTask {
	final ChannelActivity activity;
	protected WebView webView;

	public WebPageDownloadTask(ChannelActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	private static String downloadPages(String... urls) {
		String result = "";
		// A failing URL is logged and adds nothing while the rest still append; for example, if
		// the first URL fails and the second returns "a\nb", the result is "ab".
		for (String url : urls) {
			Logger.debug("ChannelActivity","AdWhirlDownloadWebPageTask loading - url: " + url);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);

			try {
				HttpResponse getResponse = client.execute(getRequest);
				InputStream content = getResponse.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(content), 8192);

				String line;
				while ((line = bufferedReader.readLine()) != null) {
					// readLine drops line terminators, so lines are joined with no separator.
					result += line;
				}
			} catch (Exception e) {
				Logger.debug("ChannelActivity","AdWhirlDownloadWebPageTask failed - url: " + url + "exception: " + e.toString());
			} finally {
				// Shutting the client down closes its connection and the stream read from it.
				client.getConnectionManager().shutdown();
			}

		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return downloadPages((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String html = (String) result;
		Logger.debug("ChannelActivity","AdWhirlDownloadWebPageTask result: " + html);
		// An empty string covers both every download failing and every body being empty.
		if (html.length() > 0) {
			try {
				// A null base URL and explicit UTF-8 encoding are passed; the HTML is rendered as
				// given.
				this.webView.loadDataWithBaseURL(null, html, "text/html",
						"utf-8", null);
				ChannelActivity.adWhirlLayout.pushSubView(webView);
				ChannelActivity.adWhirlLayout.adWhirlManager.resetRollover();
				ChannelActivity.adWhirlLayout.rotateThreadedDelayed();

			} catch (Exception exc) {
				Logger.debug("ChannelActivity","AdWhirlDownloadWebPageTask WebView load exception: " + exc.toString());
				ChannelActivity.adWhirlLayout.rollover();
			}
		} else {
			Logger.debug("ChannelActivity","AdWhirlDownloadWebPageTask returned empty string");
			ChannelActivity.adWhirlLayout.rollover();
		}
	}

}
