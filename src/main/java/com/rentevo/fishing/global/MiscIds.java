/*
 * Holds one named integer constant, checkable, and no other state.
 */
package com.rentevo.fishing.global;

public final class MiscIds {
    public static final int checkable = 2131558400;
}
