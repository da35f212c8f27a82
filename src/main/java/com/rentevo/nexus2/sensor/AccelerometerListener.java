/*
 * Receives accelerometer readings with a timestamp from the sensor dispatcher, plus reset notices.
 */
package com.rentevo.nexus2.sensor;

public abstract interface AccelerometerListener {
	public abstract void onAccelerometerReset() ; 
	public abstract void onAccelerometerChanged(long timestamp, float xa, float ya, float za);
}
