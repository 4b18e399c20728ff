package com.galdato.channel;

import java.util.ArrayList;

/**
 * Receives loaded sections together with a title and comment.
 */
public interface ContentListener {
  void onResult(final ArrayList sections, final String title, final String comment);
}
