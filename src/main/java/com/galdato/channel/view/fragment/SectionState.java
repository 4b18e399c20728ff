package com.galdato.channel.view.fragment;

import android.view.View;

import com.galdato.channel.Feed;

/**
 * Information about a {@link WeatherFragment} section page.
 */
public final class SectionState {
	/**
	 * Fragment owning this state
	 */
	final WeatherFragment owner;
	
	/**
	 * Section index
	 */
	protected int index;

	/**
	 * URL of the feed, the key of the fragment's slots
	 */
	protected String feedUrl;

	/**
	 * Section source data
	 */
	protected Feed feed;

	/**
	 * Section view
	 */
	protected View view;
	
	/**
	 * The feed's view layout, e.g. current-conditions
	 */
	protected String layoutName;
	
	/**
	 * Selection flag
	 */
	protected boolean selected;
	
	/**
	 * A new section starts unbound. Its strings are empty rather than null, and feed and view stay
	 * null until they are assigned.
	 */
	protected SectionState(final WeatherFragment owner) {
		super();
		this.owner = owner;
		index = 0;
		feedUrl = "";
		feed = null;
		view = null;
		layoutName = "";
		selected = false;
	}
}
