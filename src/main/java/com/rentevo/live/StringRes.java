/*
 * Holds fixed int identifiers for string resources as compile-time constants, among them an app
 * name, a network notice, and the title, message and yes/no labels of a close prompt.
 */
package com.rentevo.live;

/** string 리소스를 정의한 클래스*/
public final class StringRes {

	public static final int live_info_net = 0x7f0a0032;

	public static final int app_name = 0x7f0a0031;

	public static final int live_close_title = 0x7f0a0035;
	public static final int live_close_message = 0x7f0a0036;
	public static final int live_close_yes = 0x7f0a0033;
	public static final int live_close_no = 0x7f0a0034;
	public static final int live_image_limit = 0x7f0a0037;
	public static final int live_welcom = 0x7f0a0038;
}
