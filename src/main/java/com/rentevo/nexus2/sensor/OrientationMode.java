/*
 * Chooses fixed-angle tilt bands or bands around the calibrated base pitch.
 */
package com.rentevo.nexus2.sensor;

enum OrientationMode
{
	ORIENTATION_ABSOLUTE, ORIENTATION_RELATIVE
}
