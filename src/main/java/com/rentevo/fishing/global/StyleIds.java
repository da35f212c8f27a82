/*
 * Names ten integer constants that fill 2131427328 to 2131427337 without gaps; declaration order
 * differs from value order, since Transparent (2131427336) is declared before NotificationText
 * (2131427331).
 */
package com.rentevo.fishing.global;

public final class StyleIds {
    public static final int com_facebook_loginview_default_style = 2131427328;
    public static final int com_facebook_loginview_silver_style = 2131427329;
    public static final int tooltip_bubble_text = 2131427330;
    public static final int Transparent = 2131427336;
    public static final int NotificationText = 2131427331;
    public static final int NotificationTextShadow = 2131427332;
    public static final int NotificationTitle = 2131427333;
    public static final int ButtonBackground = 2131427334;
    public static final int NotificationTextSecondary = 2131427335;
    public static final int Theme_Dialog = 2131427337;
}
