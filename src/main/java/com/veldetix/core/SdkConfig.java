/*
 * Holds private static defaults for debug mode, log tag, build type, label, version and an extra
 * string.
 */
package com.veldetix.core;

public final class SdkConfig {
   private static boolean debugMode;
   private static String logTag = "com.bolts";
   private static String buildType = "release";
   private static String label = "";
   private static int version = 1;
   private static String extra = "";
}
