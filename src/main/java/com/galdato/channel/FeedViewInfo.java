package com.galdato.channel;

import android.view.View;

public final class FeedViewInfo {
  protected View view;

  protected String layoutName;

  protected int position;

  protected String url;

  protected Feed feed;

  protected boolean selected;

  final WeatherActivity activity;

  /**
   * Starts with no view or feed, empty layout name and url, position 0, and not selected.
   */
  protected FeedViewInfo(WeatherActivity activity) {
    this.activity = activity;
    this.view = null;
    this.layoutName = "";
    this.position = 0;
    this.url = "";
    this.feed = null;
    this.selected = false;
  }
}
