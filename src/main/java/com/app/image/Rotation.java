package com.app.image;

public enum Rotation {

	ANGLE_0,
	ANGLE_90,
	ANGLE_180,
	ANGLE_270;

	/**
	 * @return The angle this orientation represents
	 */
	public final int getDegrees() {
		int degrees = 0;

		switch (this) {
		case ANGLE_90:
			degrees = 90;
			break;

		case ANGLE_180:
			degrees = 180;
			break;

		case ANGLE_270:
			degrees = 270;
			break;

		// ANGLE_0 arrives here and keeps 0.
		default:
			break;
		}

		return degrees;
	}

	/**
	 * @return true if the orientation represents a sideways orientation (rotation of 90 or 270 degrees).
	 */
	public final boolean isSideways() {
		// Width and height swap for these two.
		return this == Rotation.ANGLE_90 || this == Rotation.ANGLE_270;
	}

	/**
	 * @return whether scaling is reversed for this orientation
	 */
	public final boolean isReversed() {
		// True for 180 and 270 only.
		return this == Rotation.ANGLE_180 || this == Rotation.ANGLE_270;
	}
}
