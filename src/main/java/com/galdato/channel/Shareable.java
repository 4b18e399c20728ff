package com.galdato.channel;

/**
 * Exposes the title and URL that a share carries.
 */
public interface Shareable {
  String getShareTitle();

  String getUrl();
}
