/*
 * Downloads ad HTML off the UI thread and hands it to a WebView for a mediation banner.
 * doInBackground fetches each given URL in turn with the WebView's user agent and joins the bodies
 * into one string. onPostExecute then patches that markup into a full page with a head, a viewport
 * and a transparent zero-margin style. It loads the page and tells the listener an ad arrived. An
 * empty result, or any error while building the page, reports a failure instead.
 */
package com.galdato.channel.ads;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final public class HtmlFetchTask extends AsyncTask {
	private String userAgent;
	private WebView webView;
	private CustomEventBannerListener listener;
	final WebAdBanner banner;
	/**
	 * Last URL attempted; it becomes the base URL, so relative links in the ad resolve against it.
	 */
	private String currentUrl;

	public HtmlFetchTask(WebAdBanner webAdBanner, WebView webView,
			CustomEventBannerListener listener) {
		this.banner = webAdBanner;
		this.webView = webView;
		this.listener = listener;
		userAgent = this.webView.getSettings().getUserAgentString();
	}

	private String fetchHtml(String... urls) {
		String result = "";

		// Bodies of all URLs are concatenated; a URL whose request fails adds nothing and the loop
		// moves on.
		for (String url : urls) {
			currentUrl = url;
			HttpClient client = AndroidHttpClient.newInstance(userAgent);
			HttpParams params = client.getParams();
			// 5000 ms limits on connecting and on waiting for socket data.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpGet request = null;
			try {
				request = new HttpGet(url);
				request.setHeader("User-Agent", userAgent);
				HttpResponse response = client.execute(request);
				HttpEntity entity = response.getEntity();
				InputStream stream = null;
				// Marks where this body starts, so the catch below can roll back to it.
				int fetched = result.length();
				try {
					stream = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(stream), 8192);
					// readLine drops line breaks, so lines are joined directly; this also lets the
					// dot in onPostExecute's regexes span the whole page.
					for (String html = reader.readLine(); html != null; html = reader
							.readLine()) {
						result += html;
					}
				} catch (Exception e) {
					// A body cut off midway adds nothing.
					result = result.substring(0, fetched);
				} finally {
					if (stream != null) {
						stream.close();
					}
					if (entity != null) {
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				// Aborting drops this request's connection; result keeps what earlier URLs added.
				if (request != null) {
					request.abort();
				}
			} finally {
				if (client instanceof AndroidHttpClient) {
					((AndroidHttpClient) client).close();
				}
			}
		}

		return result;
	}

	@Override
    protected final Object doInBackground(Object[] params) {
	    // The cast holds because the caller passes a String[] as the varargs array itself.
	    return fetchHtml((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
	    String html = (String) result;

		if (html != null && html.length() > 0) {
			try {
				// A fragment without an <html> tag is wrapped in a minimal page.
				if (!html.matches("(?i).*<html\\s*>.*")) {
					html = "<html><head></head><body>" + html + "</body></html>";
				}
				if (!html.matches("(?i).*<head\\s*>.*")) {
					html = html.replaceAll("(?i)<html\\s*>",
							"<html><head></head>");
				}
				// By this point a <head> exists, so the viewport meta always has a place to go.
				if (!html.matches("(?i).*viewport.*")) {
					html = html.replaceAll("(?i)<head\\s*>",
							"<head><meta name='viewport' content='width=device-width, user-scalable=no'>");
				}
				// Runs last, so the style lands right after <head>, ahead of the viewport meta;
				// e.g. "<div>ad</div>" becomes
				// <html><head><style…><meta…></head><body><div>ad</div></body></html>.
				html = html
						.replaceAll(
								"(?i)<head\\s*>",
								"<head><style type='text/css'>body {margin:0;padding:0;background:transparent;text-align:center;}</style>");
				webView.loadDataWithBaseURL(currentUrl, html, "text/html",
						"utf-8", null);
				this.listener.onReceivedAd(webView);
				return;
			} catch (Exception e) {
			}
		}

		// Reached on an empty or null result, or when building the page threw.
		this.listener.onFailedToReceiveAd();
	}
}
