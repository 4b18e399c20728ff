/*
 * Once the media is prepared, dismisses dialog 1 and starts the activity's player field rather
 * than the MediaPlayer passed in.
 */
package com.galdato.channel;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final VideoActivity activity;

  VideoPreparedListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    activity.dismissDialog(1);
    Logger.debug("Channel", "Starting Video");
    activity.player.start();
  }
}
