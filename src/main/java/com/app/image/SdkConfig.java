package com.app.image;

/**
 * A collection of static constants for use within the SDK.
 */
public final class SdkConfig {

    private static long MAX_BYTE_VALUE = 0xFF;

    private static String SDK_VERSION = "3.1.1"; //$NON-NLS-1$

    /**
     * Built once when the class loads, so a later change to the version field does not reach this
     * string.
     */
    private static String SDK_USER_AGENT = "Chartboost-Android-SDK " + SDK_VERSION; //$NON-NLS-1$

    private static String BASE_URL = "https://www.chartboost.com"; //$NON-NLS-1$

   
    private static boolean loggingEnabled = false;
}
