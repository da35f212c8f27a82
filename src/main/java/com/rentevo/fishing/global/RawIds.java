package com.rentevo.fishing.global;

/**
 * Type 0x06: rentevo_ci_snd is entry 0, gestures 1, s000 2.
 */
public final class RawIds {
    public static final int gestures = 2131099649;
    public static final int s000 = 2131099650;
    public static final int rentevo_ci_snd = 2131099648;
}
