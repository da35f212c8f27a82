/*
 * Keeps a permission group name in a private, non-final static string.
 */
package com.rentevo.fishing.global;

public final class NetworkPermissions {

    private static String networkPermissionGroup = "android.permission-group.NETWORK";
}
