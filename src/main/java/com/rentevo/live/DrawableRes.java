/*
 * Maps drawable names to fixed int identifiers as compile-time constants, which Java inlines into
 * each reader, so callers must be recompiled after a value changes. The constants cover button
 * selectors, paired button images, login and bar images, solid colors, backgrounds, an icon and a
 * title.
 */
package com.rentevo.live;

/** drawable 리소스를 정의한 클래스 */
public final class DrawableRes {

	/**
	 * The four selectors for buttons A to D take consecutive values.
	 */
	public static final int live_button_a_selector = 0x7f02003b;
	public static final int live_button_b_selector = 0x7f02003c;
	public static final int live_button_c_selector = 0x7f02003d;
	public static final int live_button_d_selector = 0x7f02003e;

	/**
	 * Each of games, friends, mypage and home has a 1 and a 2 variant, and each pair takes two
	 * consecutive values.
	 */
	public static final int live_button_games1 = 0x7f020041;
	public static final int live_button_games2 = 0x7f020042;
	public static final int live_button_friends1 = 0x7f02003f;
	public static final int live_button_friends2 = 0x7f020040;
	public static final int live_button_mypage1 = 0x7f020045;
	public static final int live_button_mypage2 = 0x7f020046;
	public static final int live_button_home1 = 0x7f020043;
	public static final int live_button_home2 = 0x7f020044;

	public static final int live_login_base = 0x7f020047;

	public static final int bi_button = 0x7f020000;
	public static final int bottom_bar = 0x7f020001;
	public static final int bottom_bg = 0x7f020002;
	/**
	 * red, blue, green and yellow take consecutive values, and the background constants below
	 * continue that run.
	 */
	public static final int red = 0x7f02004c;

	public static final int blue = 0x7f02004d;
	public static final int green = 0x7f02004e;
	public static final int yellow = 0x7f02004f;

	// 배경
	public static final int screen_background_black = 0x7f020050;
	public static final int translucent_background = 0x7f020051;
	public static final int transparent_background = 0x7f020052;
	public static final int transparent2_background = 0x7f020053;

	public static final int icon = 0x7f020036;
	public static final int title = 0x7f02004a;
}
