package com.galdato.channel;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class WeatherStartListener implements StartElementListener {

	final FeedParser parser;
	final FeedItem message;
	
	WeatherStartListener(FeedParser parser, FeedItem m) {
		this.parser = parser;
		this.message = m;
	}
	
	public void start(Attributes attributes) {
		// The item type is copied from url2 only when it equals weather ignoring case; otherwise
		// the start of an item leaves the type untouched.
		if (parser.url2.equalsIgnoreCase("weather")) {
			message.setType(parser.url2);
			Logger.debug("Channel", "item.setStartElementListener fired - cMessage.type: " + message.getType());
		}
	}
}
