/*
 * Receives azimuth, pitch and roll readings, which the sensor dispatcher forwards, plus start,
 * stop, pause and resume notices.
 */
package com.rentevo.nexus2.sensor;

public abstract interface OrientationListener {
	public abstract void onOrientationChanged(float azimuth, float pitch, float roll);
	public abstract void onOrientationStart() ; 
	public abstract void onOrientationStop() ; 
	public abstract void onOrientationPause() ; 
	public abstract void onOrientationResume() ; 

}
