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
	 * Section title
	 */
	protected String title;

	/**
	 * Section source data
	 */
	protected Feed feed;

	/**
	 * Section view
	 */
	protected View view;
	
	/**
	 * Section URL
	 */
	protected String url;
	
	/**
	 * Selection flag
	 */
	protected boolean selected;
	
	protected SectionState(final WeatherFragment owner) {
		super();
		this.owner = owner;
		index = 0;
		title = "";
		feed = null;
		view = null;
		url = "";
		selected = false;
	}
}
