/*
 * Opens the clicked view's link in a WebViewActivity tab of the parent tab group. The tab is
 * titled with the section title plus '-Image' and carries the activity's section.
 */
package com.galdato.channel;

import android.content.Intent;
import android.view.View;

final class WeatherClickListener implements View.OnClickListener {
  final WeatherActivity activity;

  WeatherClickListener(WeatherActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Logger.debug("Channel", "R.id.weather_current_image text clicked");
    Intent i = new Intent().setClass(view.getContext(), WebViewActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    i.putExtra("section", activity.section);
    // The view's tag must be a String; any other type throws ClassCastException.
    i.putExtra("link", (String) view.getTag());
    ((XTabGroupActivity) activity.getParent())
        .startTab(activity.section.getTitle() + "-Image", i, true);
  }
}
