/*
 * At the end of a station-code element, marks the FeedItem as weather and stores the trimmed code,
 * creating its WeatherConditions on first use.
 */
package com.galdato.channel;

import android.sax.EndTextElementListener;

final class StationCodeListener implements EndTextElementListener {
  final FeedParser parser;

  final FeedItem message;

  StationCodeListener(FeedParser parser, FeedItem message) {
    this.parser = parser;
    this.message = message;
  }

  @Override
  public final void end(String text) {
    // Set even for blank text, so an empty element still makes the item weather.
    message.setType("weather");
    if (text != null && !text.trim().isEmpty()) {
      String tagText = text.trim();

      if (message.getWeather() == null) {
        message.setWeather(new WeatherConditions(message));
      }
      message.getWeather().setStationCode(tagText);
    }
  }
}
