/*
 * Holds one private static flag, set explicitly to false, Java's default.
 */
package com.rentevo.fishing.global;

public final class SessionFlags {

    private static boolean initialized = false;
}
