/*
 * Device edges the tracker reports as tilted, set per orientation reading.
 */
package com.rentevo.nexus2.sensor;

enum DeviceEdge {

	SENSOR_TOP, SENSOR_BOTTOM, SENSOR_LEFT, SENSOR_RIGHT

}
