package com.galdato.channel;

public interface Refreshable {
  /**
   * Reloads the implementer's content; answers whether a reload was started.
   */
  public boolean refresh();
}
