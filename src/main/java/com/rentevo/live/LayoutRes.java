/*
 * Holds fixed int identifiers for four layout resources as named compile-time constants.
 */
package com.rentevo.live;

/** layout 리소스를 정의한 클래스 */
public final class LayoutRes {

	public static final int main = 0x7f030015;
	public static final int live_login = 0x7f030013;
	public static final int live_main = 0x7f030014;

	public static final int progressbar = 0x7f030017;
}
