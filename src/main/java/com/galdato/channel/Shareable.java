package com.galdato.channel;

/**
 * Exposes a title and subtitle pair from the implementer.
 */
public interface Shareable {
  String getTitle();

  String getSubtitle();
}
