/*
 * When playback finishes, logs it and leaves the screen by calling the VideoActivity's
 * onBackPressed, just as a Back press would.
 */
package com.galdato.channel;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
  final VideoActivity activity;

  VideoCompletionListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    Logger.debug("Channel", "Completed Video");
    activity.onBackPressed();
  }
}
