/*
 * Four headings the tracker picks from accelerometer tilt, dominant axis first.
 */
package com.rentevo.nexus2.sensor;

enum CompassDirection
{
	SENSOR_NORTH, SENSOR_SOUTH, SENSOR_WEST, SENSOR_EAST

}
