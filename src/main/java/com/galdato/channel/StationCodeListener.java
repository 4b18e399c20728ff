package com.galdato.channel;

import android.sax.EndTextElementListener;

final class StationCodeListener implements EndTextElementListener {
  final FeedParser parser;

  final FeedItem channel;

  StationCodeListener(FeedParser parser, FeedItem channel) {
    this.parser = parser;
    this.channel = channel;
  }

  /**
   * The item is marked as weather even when no station code arrives. Conditions are created only
   * once per item and then receive the trimmed code.
   */
  @Override
  public final void end(String text) {
    channel.setType("weather");
    if (text != null && !text.trim().isEmpty()) {
      String tagText = text.trim();

      channel.setType("weather");
      if (channel.getWeather() == null) {
        channel.setWeather(new WeatherConditions(channel));
      }
      channel.getWeather().setStationCode(tagText);
    }
  }
}
