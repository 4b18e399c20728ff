package com.galdato.channel;

/**
 * A tab screen that handles the Back press itself before the tab group does
 */
public interface Stoppable {
    /** Handles the Back press; returns whether it was used here. */
    public boolean onBack();
}
