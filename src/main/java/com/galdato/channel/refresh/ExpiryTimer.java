package com.galdato.channel.refresh;

import java.util.Calendar;

/** 
 * Tracks whether a fixed TTL period has passed since the timer was started
 */
public final class ExpiryTimer {
    
    private Calendar expiresAt;
    /**
     * Default lifetime of 300 seconds, five minutes from start.
     */
    private int ttlSeconds = 300;
    
    public final void start() {
        expiresAt = Calendar.getInstance();
        expiresAt.add(Calendar.SECOND, ttlSeconds);
    }
    
    public final boolean isExpired() {
        // A timer that was never started counts as expired.
        return expiresAt == null || Calendar.getInstance().after(expiresAt);
    }
    
}
