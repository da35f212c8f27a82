/*
 * Holds fixed int identifiers for four animation resources as compile-time constants referenced by
 * name.
 */
package com.rentevo.live;

/** animation 리소스를 정의한 클래스 */
public final class AnimRes {

	public static final int fade = 0x7f040001;

	public static final int slide_down = 0x7f040005;

	public static final int slide_up = 0x7f040006;
	public static final int hold = 0x7f040004;
}
