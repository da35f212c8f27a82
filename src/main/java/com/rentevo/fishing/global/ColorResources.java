/*
 * Defines thirty-five int constants in two groups. Every value is distinct, and together they fill
 * one contiguous run without gaps, but they are not in declaration order even though the names are
 * roughly sorted. As static final ints they are inlined into calling classes, so a changed value
 * only reaches code that is recompiled.
 */
package com.rentevo.fishing.global;

public final class ColorResources {

    /**
     * These seven take the lowest seven values of the run, out of order;
     * com_facebook_picker_search_bar_background holds the very lowest, and com_facebook_blue is
     * third.
     */
    public static final int com_facebook_blue                           = 0x7f090002;
    public static final int com_facebook_loginview_text_color           = 0x7f090006;
    public static final int com_facebook_picker_search_bar_background   = 0x7f090000;
    public static final int com_facebook_picker_search_bar_text         = 0x7f090001;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f090004;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f090003;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f090005;

    /**
     * The remaining twenty-eight fill the rest of the run with no gaps or repeats, so a new
     * constant that reused any value here would share it with an existing name.
     */
    public static final int live_background         = 0x7f09001b;
    public static final int live_background_gray    = 0x7f09001c;
    public static final int live_background_lite_gray = 0x7f09001d;
    public static final int live_button_background  = 0x7f09001e;
    public static final int live_cell_background    = 0x7f09001f;
    public static final int live_cell_press         = 0x7f090014;
    public static final int live_dark_36            = 0x7f090013;
    public static final int live_gray_4d            = 0x7f09000b;
    public static final int live_gray_60            = 0x7f090012;
    public static final int live_gray_63            = 0x7f090009;
    public static final int live_gray_6e            = 0x7f090008;
    public static final int live_gray_70            = 0x7f090011;
    public static final int live_gray_94            = 0x7f09000c;
    public static final int live_gray_a1            = 0x7f09000e;
    public static final int live_gray_b1            = 0x7f090010;
    public static final int live_gray_c7            = 0x7f09000f;
    public static final int live_gray_e3            = 0x7f090007;
    public static final int live_gray_f2            = 0x7f09000a;
    public static final int live_gray_list_header   = 0x7f09000d;
    public static final int live_green              = 0x7f090015;
    public static final int live_text_black         = 0x7f090020;
    public static final int live_text_gray          = 0x7f090021;
    public static final int live_text_lite_gray     = 0x7f090022;
    public static final int solid_blue              = 0x7f090017;
    public static final int solid_green             = 0x7f090018;
    public static final int solid_red               = 0x7f090016;
    public static final int solid_white             = 0x7f09001a;
    public static final int solid_yellow            = 0x7f090019;
}
