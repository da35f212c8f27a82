/*
 * Maps drawable names to fixed integer identifiers as public constants, so code can pick an entry
 * by a readable name instead of a raw number. The class has no state and no methods. Each field is
 * a static final int set from a literal, so Java copies its value into any class that reads it
 * when that class is compiled. A changed value here reaches those readers only after they are
 * rebuilt.
 */
package com.rentevo.fishing.global;

/**
 * Every value is distinct. The hex entries count up by one from 0x7f020000 to 0x7f02004a, and the
 * decimal entries at the end fill the next nine values.
 */
public final class DrawableIds {
    public static final int bi_button = 0x7f020000;
    public static final int bottom_bar = 0x7f020001;
    public static final int bottom_bg = 0x7f020002;
    /**
     * The com_facebook_ entries hold the contiguous values 0x7f020003 through 0x7f02002a, so a new
     * entry must take an unused value rather than a number inside this run.
     */
    public static final int com_facebook_button_blue = 0x7f020003;
    public static final int com_facebook_button_blue_focused = 0x7f020004;
    public static final int com_facebook_button_blue_normal = 0x7f020005;
    public static final int com_facebook_button_blue_pressed = 0x7f020006;
    public static final int com_facebook_button_check = 0x7f020007;
    public static final int com_facebook_button_check_off = 0x7f020008;
    public static final int com_facebook_button_check_on = 0x7f020009;
    public static final int com_facebook_button_grey_focused = 0x7f02000a;
    public static final int com_facebook_button_grey_normal = 0x7f02000b;
    public static final int com_facebook_button_grey_pressed = 0x7f02000c;
    public static final int com_facebook_close = 0x7f02000d;
    public static final int com_facebook_inverse_icon = 0x7f02000e;
    public static final int com_facebook_list_divider = 0x7f02000f;
    public static final int com_facebook_list_section_header_background = 0x7f020010;
    public static final int com_facebook_loginbutton_silver = 0x7f020011;
    public static final int com_facebook_logo = 0x7f020012;
    public static final int com_facebook_picker_item_background = 0x7f020013;
    public static final int com_facebook_picker_list_focused = 0x7f020014;
    public static final int com_facebook_picker_list_longpressed = 0x7f020015;
    public static final int com_facebook_picker_list_pressed = 0x7f020016;
    public static final int com_facebook_picker_list_selector = 0x7f020017;
    public static final int com_facebook_picker_list_selector_background_transition = 0x7f020018;
    public static final int com_facebook_picker_list_selector_disabled = 0x7f020019;
    public static final int com_facebook_picker_magnifier = 0x7f02001a;
    public static final int com_facebook_picker_top_button = 0x7f02001b;
    public static final int com_facebook_place_default_icon = 0x7f02001c;
    public static final int com_facebook_profile_default_icon = 0x7f02001d;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f02001e;
    public static final int com_facebook_profile_picture_blank_square = 0x7f02001f;
    public static final int com_facebook_tooltip_black_background = 0x7f020020;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f020021;
    public static final int com_facebook_tooltip_black_topnub = 0x7f020022;
    public static final int com_facebook_tooltip_black_xout = 0x7f020023;
    public static final int com_facebook_tooltip_blue_background = 0x7f020024;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020025;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f020026;
    public static final int com_facebook_tooltip_blue_xout = 0x7f020027;
    public static final int com_facebook_top_background = 0x7f020028;
    public static final int com_facebook_top_button = 0x7f020029;
    public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02002a;
    public static final int filedown_background = 0x7f02002b;
    /**
     * filedown_dot_0 to filedown_dot_3 are consecutive, so filedown_dot_0 + n gives dot n for n
     * from 0 to 3; for example, n = 2 gives 0x7f02002e, which is filedown_dot_2.
     */
    public static final int filedown_dot_0 = 0x7f02002c;
    public static final int filedown_dot_1 = 0x7f02002d;
    public static final int filedown_dot_2 = 0x7f02002e;
    public static final int filedown_dot_3 = 0x7f02002f;
    public static final int filedown_downloading = 0x7f020030;
    /**
     * In the same way, filedown_fish_1 + (n - 1) gives filedown_fish_n for n from 1 to 4. This set
     * starts at 1, not at 0.
     */
    public static final int filedown_fish_1 = 0x7f020031;
    public static final int filedown_fish_2 = 0x7f020032;
    public static final int filedown_fish_3 = 0x7f020033;
    public static final int filedown_fish_4 = 0x7f020034;
    public static final int filedown_unzipping = 0x7f020035;
    public static final int icon = 0x7f020036;
    public static final int img_full_back = 0x7f020037;
    public static final int img_full_close = 0x7f020038;
    public static final int img_full_front = 0x7f020039;
    public static final int inputback = 0x7f02003a;
    public static final int live_button_a_selector = 0x7f02003b;
    public static final int live_button_b_selector = 0x7f02003c;
    public static final int live_button_c_selector = 0x7f02003d;
    public static final int live_button_d_selector = 0x7f02003e;
    /**
     * These come in pairs numbered 1 and 2, and each pair has adjacent values; for example,
     * live_button_home1 is 0x7f020043 and live_button_home2 is 0x7f020044.
     */
    public static final int live_button_friends1 = 0x7f02003f;
    public static final int live_button_friends2 = 0x7f020040;
    public static final int live_button_games1 = 0x7f020041;
    public static final int live_button_games2 = 0x7f020042;
    public static final int live_button_home1 = 0x7f020043;
    public static final int live_button_home2 = 0x7f020044;
    public static final int live_button_mypage1 = 0x7f020045;
    public static final int live_button_mypage2 = 0x7f020046;
    public static final int live_login_base = 0x7f020047;
    public static final int loading = 0x7f020048;
    public static final int notify_panel_notification_icon_bg = 0x7f020049;
    public static final int title = 0x7f02004a;
    /**
     * The decimal values continue the hex sequence: 2130837579 is 0x7f02004b, one past title. This
     * block covers 0x7f02004b through 0x7f020053 with no gaps.
     */
    public static final int com_facebook_picker_default_separator_color = 2130837579;
    /**
     * yellow is 0x7f02004f, above red, blue and green, although it is declared first, so
     * declaration order in this block says nothing about value order.
     */
    public static final int yellow = 2130837583;
    public static final int red = 2130837580;
    public static final int blue = 2130837581;
    public static final int green = 2130837582;
    /**
     * transparent_background (0x7f020052) lies between translucent_background (0x7f020051) and
     * transparent2_background (0x7f020053), and screen_background_black takes 0x7f020050.
     */
    public static final int transparent_background = 2130837586;
    public static final int translucent_background = 2130837585;
    public static final int screen_background_black = 2130837584;
    public static final int transparent2_background = 2130837587;
}
