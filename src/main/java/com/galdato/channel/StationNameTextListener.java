package com.galdato.channel;

import android.sax.EndTextElementListener;

/**
 * End-of-element listener that stores the trimmed text as the item's weather station name, with
 * leading and trailing whitespace dropped.
 */
final class StationNameTextListener implements EndTextElementListener {

	final FeedParser parser;
	final FeedItem message;
	
	StationNameTextListener(FeedParser parser, FeedItem m) {
		this.parser = parser;
		this.message = m;
	}
	
	/**
	 * Type is set to weather even for empty text, so an empty element still marks the item as
	 * weather. Blank text sets no field.
	 */
	public void end(final String body) {
		message.setType("weather");
		if (body == null || body.trim().isEmpty())
			return;

		final String bodyTrimmed = body.trim();
		// WeatherConditions is created lazily on first weather field, so whichever element arrives
		// first builds it and later ones reuse it.
		if (message.getWeather() == null) 
			message.setWeather(new WeatherConditions(message));
		message.getWeather().setStationName(bodyTrimmed);
	}
}
