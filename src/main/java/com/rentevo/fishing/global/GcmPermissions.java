/*
 * Keeps a permission name in a private, non-final static string.
 */
package com.rentevo.fishing.global;

public final class GcmPermissions {

    private static String gcmPermission = "com.rentevo.fishing.global.permission.C2D_MESSAGE";
}
