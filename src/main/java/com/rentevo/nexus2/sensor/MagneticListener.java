/*
 * Receives the three magnetic-field axis values forwarded by the sensor dispatcher.
 */
package com.rentevo.nexus2.sensor;

public abstract interface MagneticListener {
	public abstract void onMagneticChanged(float xm, float ym, float zm);
}
