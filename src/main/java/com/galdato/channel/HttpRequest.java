package com.galdato.channel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base class for HTTP requests.
 */
public abstract class HttpRequest {
    
	private final URL url; 
	/**
	 * Initializes the instance.
	 * 
	 * @param url
	 *            the target URL
	 * @throws RuntimeException
	 *             if the URL is unacceptable
	 */
	protected HttpRequest(final String url) {
		super();
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			// A bad URL fails at construction, so later calls can assume a parsed URL.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Opens an {@link HttpURLConnection} to the configured URL.
	 * 
	 * @return the opened {@link HttpURLConnection}
	 * @throws RuntimeException
	 *             if the connection cannot be opened
	 */
	protected final HttpURLConnection openConnection() {
		try {
			// This is a JVM-wide setting, so keep-alive is turned off for every later connection
			// too.
			System.setProperty("http.keepAlive", "false");
			final HttpURLConnection result = (HttpURLConnection) this.url.openConnection();
			// Connect and read each time out after 15000 ms, that is 15 seconds.
			result.setConnectTimeout(15000);
			result.setReadTimeout(15000);
			result.setDoInput(true);
			return result;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the URL of this instance
	 */
	public final URL getUrl() {
		return url;
	}

}
