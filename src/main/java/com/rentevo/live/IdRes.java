/*
 * Holds fixed int identifiers for views, including web views, a radio group, four buttons A to D
 * and welcome-screen items. Each is a compile-time constant that is inlined into its readers.
 */
package com.rentevo.live;

public final class IdRes {

	public static final int LiveLoginWeb = 0x7f070048;
	public static final int frameLayout1 = 0x7f070049;

	public static final int LiveLayout = 0x7f07004a;

	public static final int LiveWeb = 0x7f07004b;
	/**
	 * radioGroupMain and buttonA to buttonD take five consecutive values.
	 */
	public static final int radioGroupMain = 0x7f07004c;
	public static final int buttonA = 0x7f07004d;
	public static final int buttonB = 0x7f07004e;
	public static final int buttonC = 0x7f07004f;
	public static final int buttonD = 0x7f070050;
	public static final int flayout = 0x7f070051;
	public static final int titleImg = 0x7f070059;
	public static final int buttonLive = 0x7f07005c;
	public static final int IconWelcomback = 0x7f07005e;

	public static final int FrameWelcomback = 0x7f07005d;
	public static final int WelcomText = 0x7f07005f;
}
