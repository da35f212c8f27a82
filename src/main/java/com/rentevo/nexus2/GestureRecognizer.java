/*
 * Turns one-finger touch sequences into a gesture name kept in a static field. onTouch records the
 * press point and time, buffers move points, and on release calls checkGesture. checkGesture tries
 * a horizontal swipe, then a vertical swipe, then a circle, then the tap logic, in that order. All
 * state is static, so a new instance only clears the name. Tap count and first-tap data carry over
 * between presses, so two releases can form a double tap.
 */
package com.rentevo.nexus2;

import android.util.FloatMath;
import android.view.MotionEvent;
import com.rentevo.lib.device.DeviceInfo2;

public final class GestureRecognizer {
	/**
	 * Limits both the press-to-release time and the time allowed between the two taps of a double
	 * tap.
	 */
	private static final int DOUBLE_TAP_INTERVAL_MS = 1000;

	private static final double ANGLE_DEGREES = 45;

	private static final int MIN_SWIPE_DISTANCE = 70;
	private static final int SWIPE_DISTANCE = 60;
	/**
	 * Largest drift across the swipe axis that still counts as a swipe.
	 */
	private static final int MAX_CROSS_AXIS = 40;

	/**
	 * The release must lie within this distance of the press point for the circle test to run.
	 */
	private static final double MAX_CIRCLE_RADIUS = 100;
	private static final double SCALE_FACTOR = 2;
	private static final double TOLERANCE_PERCENT = 25;
	/**
	 * A reversal in angle direction is tolerated only in the last three move points.
	 */
	private static final double MIN_CIRCLE_DIFF = 3;
	private static final double PI_VALUE = 3.14159265358979;

	private static String gestureName = null;

	private static Point2f downPoint = new Point2f(0, 0);
	private static boolean isActive = false;

	/**
	 * Slots are created lazily and reused across presses. pointCount keeps counting after the
	 * array is full.
	 */
	private static Point2f[] movePoints = new Point2f[256];
	private static int pointCount = 0;
	private static final int MAX_POINTS = 256;

	private static boolean firstTapPending = false;
	private static boolean doubleTapFound = false;
	/**
	 * Incremented on every press and reset once a gesture, GESTURE_NONE or a second release ends
	 * the sequence.
	 */
	private static int tapCount = 0;

	private static long downTime;

	private static Point2f firstTapPoint = new Point2f(0, 0);
	private static long firstTapTime;

	public GestureRecognizer() {
		gestureName = null;
	}

	public static void clearGestureName() {
		gestureName = null;
	}

	public static String getGestureName() {
		return gestureName;
	}

	private static double toRadians(double angle) {
		return angle * PI_VALUE / 180;
	}

	private static double toDegrees(double angle) {
		return angle * 180 / PI_VALUE;
	}

	private static float distance(Point2f p1, Point2f p2) {
		float dx = p2.x - p1.x;
		float dy = p2.y - p1.y;

		return FloatMath.sqrt((dx * dx) + (dy * dy));
	}

	private static float angleOf(Point2f p1, Point2f p2) {
		float dy = p2.y - p1.y;
		return (float) toDegrees(Math.atan(dy / (p1.x - p2.x)));
	}

	/**
	 * Angle in degrees, from 0 to 180, between vectors p1→p2 and p3→p4, found from their dot
	 * product over their lengths. With (down, center, curr, center), a point opposite the press
	 * across the center gives 180.
	 */
	private static float angleBetween(Point2f p1, Point2f p2, Point2f p3,
			Point2f p4) {
		float v1x = p2.x - p1.x;
		float v1y = p2.y - p1.y;

		float v2x = p4.x - p3.x;
		float v2y = p4.y - p3.y;
		return (float) toDegrees(Math
				.acos((v1x * v2x + v1y * v2y)
						/ (FloatMath
								.sqrt(v1x * v1x + v1y * v1y) * FloatMath.sqrt(v2x
								* v2x + v2y * v2y))));
	}

	private static void checkGesture(Point2f move) {
		DeviceInfo2.log("[CheckGestureName] x : " + move.x + ", y : " + move.y);

		// Also the minimum swipe length along the main axis.
		int _nDTapRange = 60;

		// SWIPE CHECK
		float xCopy = 0;
		float yCopy = 0;

		xCopy = move.x;
		yCopy = move.y;

		float xDist = Math.abs(downPoint.x - xCopy);
		float yDist = Math.abs(downPoint.y - yCopy);

		// l -> r or r -> l
		if (xDist >= _nDTapRange && yDist <= MAX_CROSS_AXIS) {
			if (downPoint.x < xCopy)
				gestureName = new String("BALL_GT_LR");
			else if (downPoint.x > xCopy)
				gestureName = new String("BALL_GT_RL");
			firstTapPending = false;
			doubleTapFound = false;
			tapCount = 0;

			DeviceInfo2.log("[CheckGestureName_LR] deltaX : " + xDist + "deltaY : " + yDist);

		}
		// t -> b or b -> t
		else if (yDist >= _nDTapRange && xDist <= MAX_CROSS_AXIS) {
			if (downPoint.y < yCopy)
				gestureName = new String("BALL_GT_TB");
			else
				gestureName = new String("BALL_GT_BT");
			firstTapPending = false;
			doubleTapFound = false;
			tapCount = 0;

			DeviceInfo2.log("[CheckGestureName_TB] deltaX : " + xDist + "deltaY : " + yDist);
		} else {
			DeviceInfo2.log("[CheckGestureName Start Circle]");
			// CHECK CIRCLE
			boolean bCheckCircle = (pointCount >= 10 && pointCount <= MAX_POINTS - 1);
			bCheckCircle &= !(distance(downPoint, new Point2f(xCopy, yCopy)) > MAX_CIRCLE_RADIUS);

			if (bCheckCircle) {
				DeviceInfo2.log("[CheckGestureName Check Circle]");
				// Bounding box of the press point and all move points; its midpoint is taken as
				// the circle center.
				Point2f minpoint = downPoint;
				Point2f maxpoint = downPoint;
				Point2f topPoint = downPoint;
				Point2f bottomPoint = downPoint;

				for (int i = 0; i < pointCount; ++i) {
					Point2f p = movePoints[i];

					if (p.x < minpoint.x)
						minpoint = p;
					if (p.x > maxpoint.x)
						maxpoint = p;
					if (p.y < topPoint.y)
						topPoint = p;
					if (p.y > bottomPoint.y)
						bottomPoint = p;
				}

				// Example: min x 50 and max x 150 give a center x of 100.
				float diffX = (float) (minpoint.x + ((maxpoint.x - minpoint.x) / SCALE_FACTOR));
				float diffY = (float) (topPoint.y + ((bottomPoint.y - topPoint.y) / SCALE_FACTOR));

				Point2f center = new Point2f(diffX, diffY);

				float radius = Math.abs(distance(center, downPoint));

				double previousAngle = 0;
				// The radius comes from the press point; 25% tolerance on a radius of 80 gives a
				// band of 60 to 100.
				final double TOLERANCE = radius * TOLERANCE_PERCENT / 100;
				float minimum = (float) (radius - TOLERANCE);
				float maximum = (float) (radius + TOLERANCE);

				boolean bCounterClockwise = false;

				for (int i = 0; i < pointCount; ++i) {
					final Point2f curr = movePoints[i];

					float currentRadius = Math.abs(distance(center, curr));

					// Any point outside the band fails the circle at once.
					if (!(currentRadius < minimum || currentRadius > maximum)) {
						float currentAngle = angleBetween(downPoint, center,
								curr, center);

						// The angle from the start vector grows over the first half and shrinks on
						// the way back. Once it has shrunk, a new rise fails the circle unless it
						// falls in the last three points. With 20 points, that means a rise at i <
						// 17.
						if (currentAngle > previousAngle) {
							if (bCounterClockwise && i < pointCount
									- MIN_CIRCLE_DIFF) {
								bCheckCircle = false;
								DeviceInfo2.log("[CheckGestureName] bCheckCircle false 2");
								break;
							}
						} else if (currentAngle < previousAngle) {
							if (!bCounterClockwise) {
								bCounterClockwise = true;
							}
						}
						previousAngle = currentAngle;
					} else {
						bCheckCircle = false;
						DeviceInfo2.log("[CheckGestureName] bCheckCircle false 1");
						break;
					}
				}
			}
			if (bCheckCircle) {
				DeviceInfo2.log("[CheckGestureName bCheckCircle] FIND SP BALL]");
				gestureName = new String("BALL_GT_SP");
				firstTapPending = false;
				doubleTapFound = false;
				tapCount = 0;
			} else {
				// Time the finger was held, from press to this release.
				long gabTime = System.currentTimeMillis() - downTime;
				DeviceInfo2.log("[CheckGestureName Start Check Double Tap] gabTime : " + gabTime + ", _nDTapPressCnt :" + tapCount);

				boolean _bDTapSuccessInterval = (gabTime <= DOUBLE_TAP_INTERVAL_MS);
				if (_bDTapSuccessInterval) {
					DeviceInfo2.log("[CheckGestureName _bDTapSuccessInterval true] deltaX : " + xDist + ", deltaY : " + yDist);
					// The release must also stay within 60 of the press point on both axes.
					_bDTapSuccessInterval = (xDist < _nDTapRange
							&& yDist < _nDTapRange);

					if (_bDTapSuccessInterval) {
						// A first tap older than the interval at this press is dropped, and
						// tapCount drops to 1 so this press starts a new pair.
						if (firstTapPending && downTime - firstTapTime > DOUBLE_TAP_INTERVAL_MS) {
							firstTapPending = false;
							tapCount = 1;
						}
						if (firstTapPending == false) {
							DeviceInfo2.log("[CheckGestureName _bDTapSuccessInterval true] 22");
							// The first valid tap only records its release point and time and
							// sets no gesture name.
							firstTapPending = true;
							firstTapTime = System.currentTimeMillis();
							if (firstTapPoint == null)
								firstTapPoint = new Point2f(0, 0);
							firstTapPoint.x = xCopy;
							firstTapPoint.y = yCopy;
						} else {
							DeviceInfo2.log("[CheckGestureName Start Check GT_ST1] :: _nDTapPressCnt : " + tapCount);
							firstTapPending = false;
							float firstTapDeltaX = Math.abs(firstTapPoint.x - xCopy);
							float firstTapDeltaY = Math.abs(firstTapPoint.y - yCopy);

							if (firstTapDeltaX < _nDTapRange && firstTapDeltaY < _nDTapRange) {
								DeviceInfo2.log("[CheckGestureName Find DTap] deltaDTapX :"
												+ firstTapDeltaX
												+ ", deltaDTapY :"
												+ firstTapDeltaY);
								if (tapCount >= 2) {
									doubleTapFound = true;
								}
							}
						}

					} else {
						DeviceInfo2.log("[CheckGestureName Start Check GT_ST3] deltaX : " + xDist + ", deltaY" + yDist);
						firstTapPending = false;
						doubleTapFound = false;
					}
				} else {
					DeviceInfo2.log("[CheckGestureName Start Check GT_ST4] deltaX : " + xDist + ", deltaY" + yDist);
					firstTapPending = false;
					doubleTapFound = false;
				}

				// A pending first tap leaves gestureName unchanged. GESTURE_NONE is set only when
				// nothing is pending or found.
				if (doubleTapFound == false && firstTapPending == false) {
					DeviceInfo2.log("[CheckGestureName Start Check NONE]");
					tapCount = 0;
					gestureName = new String("GESTURE_NONE");
				} else {
					DeviceInfo2.log("[CheckGestureName Start Check GT_ST2]  :: _nDTapPressCnt : " + tapCount);
					if (doubleTapFound) {
						gestureName = new String("BALL_GT_ST");

						firstTapPending = false;
						doubleTapFound = false;
						tapCount = 0;
					}
				}

			}
		}

		DeviceInfo2.log("[CheckGestureName] GestureName : " + gestureName);
	}

	/**
	 * Only down, move and up are handled; other action values, such as cancel or pointer events,
	 * are ignored.
	 */
	public static void onTouch(MotionEvent event) {
		DeviceInfo2.log("[CustomeGesture touch] : Start");
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			DeviceInfo2.log("[DEBUG NexusTouch] CALL onTouchEvent:DOWN");
			if (downPoint == null)
				downPoint = new Point2f(0, 0);
			downPoint.x = event.getX();
			downPoint.y = event.getY();

			// Each press starts a new move buffer, but tap state is kept for double-tap detection.
			pointCount = 0;

			++tapCount;
			downTime = System.currentTimeMillis();

			break;
		case MotionEvent.ACTION_MOVE:
			DeviceInfo2.log("[DEBUG NexusTouch] CALL onTouchEvent:MOVE 1");
			// Points are stored only below index 255 but always counted, so a long move pushes
			// pointCount past 255 and turns off the circle test.
			if (pointCount < MAX_POINTS - 1) {
				if (movePoints[pointCount] == null) {
					movePoints[pointCount] = new Point2f(0, 0);
				}
				movePoints[pointCount].x = event.getX();
				movePoints[pointCount].y = event.getY();
			}
			++pointCount;
			break;
		case MotionEvent.ACTION_UP:
			DeviceInfo2.log("[DEBUG NexusTouch] CALL onTouchEvent:UP");
			Point2f point = new Point2f(0, 0);
			point.x = event.getX();
			point.y = event.getY();
			GestureRecognizer.checkGesture(point);
			
			// After two presses the count restarts, whatever checkGesture decided.
			if (tapCount >= 2)
				tapCount = 0;
			break;
		}
	}
}
