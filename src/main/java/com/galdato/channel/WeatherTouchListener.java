/*
 * Shows a touched TextView in white while it is pressed and in blue after release or cancel.
 * Returning false leaves the event for the view's own click handling.
 */
package com.galdato.channel;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class WeatherTouchListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        ((TextView) v).setTextColor(Color.WHITE);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        ((TextView) v).setTextColor(Color.BLUE);
        break;
    }
    return false;
  }
}
