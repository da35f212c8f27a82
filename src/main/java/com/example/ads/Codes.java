/*
 * Shared constants: byte states from -1 to 1 and two int priority levels.
 */
package com.example.ads;

public interface Codes {

    static final byte STATE_UNKNOWN = -1;
    static final byte STATE_IDLE = 0;
    static final byte STATE_ACTIVE = 1;

    static final int PRIORITY_LOW = 1;
    static final int PRIORITY_HIGH = 2;

}
