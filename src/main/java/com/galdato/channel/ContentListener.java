package com.galdato.channel;

import java.util.ArrayList;

/**
 * Receives the items of a loaded feed together with the feed URL and a comment.
 */
public interface ContentListener {
  void onFeedLoaded(final ArrayList items, final String url, final String comment);
}
