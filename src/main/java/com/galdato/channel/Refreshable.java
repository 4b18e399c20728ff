package com.galdato.channel;

public interface Refreshable {
  /**
   * Single no-argument availability check that every implementer must answer.
   */
  public boolean isAvailable();
}
