package com.talmetec.tracking;

/**
 * Used for internal use only and refer to the possible keys that may be used during the tracking process.
 */
public enum EventKey {

    EVENT("event"),
    USERNAME("username"),
    IVALUE("ivalue"),
    FVALUE("fvalue"),
    TVALUE("tvalue");
    
    private final String key;
    
    private EventKey(final String string)
    {
       key = string;
    }
    
    /**
     * Returns the lowercase string that is sent as this parameter's name.
     */
    public final String getKey() {
	return key;
    }
}
