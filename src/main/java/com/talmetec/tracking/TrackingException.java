package com.talmetec.tracking;

/**
 * Unchecked exception raised by the tracker.
 */
public final class TrackingException extends RuntimeException {
	
	private static final long serialVersionUID = 2468412625444291679L;

/**
	 * Constructor for the exception.
	 * @param p_filter The detail message of the exception
	 */
    TrackingException(final String p_filter)
    {
        // The constructor is package-private, so only classes in this package can raise this
        // exception.
        super(p_filter);
    }
}
