/*
 * Stores a forecast element's trimmed text in the item's weather conditions and marks the item as
 * weather.
 */
package com.galdato.channel;

import android.sax.EndTextElementListener;

final class WeatherTextListener implements EndTextElementListener {

        final FeedItem item;
        final FeedParser parser;

        WeatherTextListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;

        }

        public final void end(String body) {
        	// The type is set even for blank text; the conditions object is created only when
        	// missing, and otherwise the existing one is reused.
        	item.setType("weather");
        	if (body != null && !body.trim().isEmpty()) {
            	String forecast = body.trim();
            	if(item.getWeather() == null){
            		item.setWeather(new WeatherConditions(item));
            	}
            	item.getWeather().setForecast(forecast);
            }
        }
}
