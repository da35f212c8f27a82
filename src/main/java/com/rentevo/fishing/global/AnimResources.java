/*
 * Holds seven int constants whose values run without gaps in declaration order. Because they are
 * compile-time constants, Java copies their values into any class that reads them.
 */
package com.rentevo.fishing.global;

public final class AnimResources {

    public static final int alpha        = 0x7f040000;
    public static final int fade         = 0x7f040001;
    public static final int filedown_dot = 0x7f040002;
    public static final int filedown_fish = 0x7f040003;
    public static final int hold                  = 0x7f040004;
    public static final int slide_down            = 0x7f040005;
    public static final int slide_up              = 0x7f040006;
}
