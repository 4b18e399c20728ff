/*
 * On a playback error, dismisses dialog 1 and logs both codes. Returning false makes MediaPlayer
 * then call its completion listener.
 */
package com.galdato.channel;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
  final VideoActivity activity;

  VideoErrorListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    activity.dismissDialog(1);
    Logger.debug("Channel", "Error Playing Video " + what + " " + extra);
    return false;
  }
}
