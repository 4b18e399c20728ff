package com.galdato.channel.widget;

/**
 * Encapsulates page data for a {@link BrowserView} so that it can be
 * redisplayed.
 */
final class PageData {
	/**
	 * View owning this page
	 */
	final BrowserView owner;
	
	/**
	 * Base URL of the page. May be {@code null}.
	 */
	String baseUrl;
	
	/**
	 * Contains the page content
	 */
	String data;
	
	/**
	 * History URL of the page
	 */
	String historyUrl;
	
	/**
	 * Optionally indicates the MIME type
	 */
	String mimeType;
	
	/**
	 * Optionally indicates the content encoding type
	 */
	String encoding;

	/**
	 * Fields start null. loadTemplate sets all but historyUrl, which reaches loadDataWithBaseURL
	 * as null.
	 */
	PageData(final BrowserView owner) {
		super();
		this.owner = owner;
	}
}
