/*
 * Constant names for a network permission group and a C2D_MESSAGE permission, usable from code.
 */
package com.rentevo.test;

public final class Manifest {
	public static final class permission_group {
		public static final String NETWORK="android.permission-group.NETWORK";
	}
	public static final class permission {
		public static final String C2D_MESSAGE="com.rentevo.fishing.global.permission.C2D_MESSAGE";
	}
}
