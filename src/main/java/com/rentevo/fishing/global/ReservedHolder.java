/*
 * Final class with no members beyond Java's implicit public constructor.
 */
package com.rentevo.fishing.global;

public final class ReservedHolder {

}
