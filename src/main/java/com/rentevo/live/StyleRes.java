/*
 * Holds a single compile-time int identifier for the Transparent style.
 */
package com.rentevo.live;

public final class StyleRes {

	public static final int Transparent = 0x7f0b0008;
}
