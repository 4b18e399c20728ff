/*
 * Copies an element's trimmed text into the state of the shared item's weather conditions,
 * creating them on first use. The item is typed as weather even for blank text.
 */
package com.galdato.channel;

import android.sax.EndTextElementListener;

final class StateTextListener implements EndTextElementListener {

	final FeedParser parser;
	final FeedItem message;
	
	StateTextListener(FeedParser parser, FeedItem m) {
		this.parser = parser;
		this.message = m;
	}
	
	public void end(final String body) {
		message.setType("weather");
		if (body == null || body.trim().isEmpty())
			return;

		final String bodyTrimmed = body.trim();
		if (message.getWeather() == null) 
			message.setWeather(new WeatherConditions(message));
		message.getWeather().setState(bodyTrimmed);
	}
}
