package com.galdato.channel;

/**
 * Exception class that carries a 'count' property, reported by toString()
 */
public final class CountedException extends RuntimeException {

    protected int count = 0;

    /**
     * Construct an instance with a specific count.
     * @param count The count carried by this exception
     */
    public CountedException(int count) {
    	super();
        this.count = count;
    }

    public final String toString() {
    	// The count is appended so it shows up in logs next to the exception class.
    	return super.toString() + " count: " + count;
    }			
}
