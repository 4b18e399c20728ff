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
		// The item type is copied from the section type only when it equals weather ignoring case;
		// otherwise the start of an item leaves the type untouched.
		if (parser.sectionType.equalsIgnoreCase("weather")) {
			message.setType(parser.sectionType);
			Logger.debug("Channel", "item.setStartElementListener fired - cMessage.type: " + message.getType());
		}
	}
}
