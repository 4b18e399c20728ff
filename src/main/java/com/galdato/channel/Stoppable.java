package com.galdato.channel;

/**
 * Interface suitable for coordinating a signal to stop some activity
 */
public interface Stoppable {
    /** Returns a boolean indicating whether or not to stop. */
    public boolean isStopped();
}
