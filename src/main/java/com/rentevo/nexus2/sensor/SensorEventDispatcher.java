/*
 * Receives every registered sensor event and forwards it to the listener SensorRegistry stored for
 * that type, converting the event time to milliseconds. Accelerometer, orientation and magnetic
 * events pass their first three values and are forwarded only while SensorRegistry marks that type
 * supported; gyroscope events are forwarded with no values. SensorRegistry creates one instance
 * and registers it for all four types.
 */
package com.rentevo.nexus2.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.rentevo.lib.device.DeviceInfo2;

/**
 * The Class SensorEventDispatcher.
 */
final class SensorEventDispatcher
implements SensorEventListener {
	
	/** Last Value vars **/
	private float lastX;
	private float lastY;
	private float lastZ;
	/** Accelerometer Only **/
	private float accelX;
	private float accelY;
	private float accelZ;
	private long  lastTimestamp = 0;
	

		
	@Override
	public final void onSensorChanged(SensorEvent event) {
		
			float[] vals = event.values;
					
		        // Recorded for every event, including gyroscope ones. Only the accelerometer
		        // callback forwards it, in milliseconds like the tracker's shake interval.
		        lastTimestamp = event.timestamp / 1000000;
		        switch (event.sensor.getType()) {
		            case Sensor.TYPE_GYROSCOPE:
		                // ------------------------------------
		                // Gyroscope
		                // ------------------------------------
		                DeviceInfo2.log("+++[Sensor Listener]+++ SensorType: TYPE_GYROSCOPE");
		                // Gyroscope events arrive only after startGyroscopeListener has registered
		                // for them, which also sets gyroscopeListener.
		                SensorRegistry.gyroscopeListener.onGyroscopeChanged();
		                break;
		
		            case Sensor.TYPE_ACCELEROMETER:
		                // ------------------------------------
		                // Accelerometer
		                // ------------------------------------
		                DeviceInfo2.log("+++[Sensor Listener]+++ SensorType: TYPE_ACCELEROMETER");
		                // The support flag is read on every event, so it reflects the latest
		                // initialize call.
		                if (SensorRegistry.accelerometerSupported) {

		                	accelX = vals[0];
		                	accelY = vals[1];
		                	accelZ = vals[2];
		    				
		                	DeviceInfo2.log("------- [ACCELEROMETER] x : " + accelX +  ", y :" + accelY + ",z :" + accelZ);
		                	
		                    // Raw x, y and z go out unchanged; the tracker decides how they map
		                    // onto its angles.
		                    SensorRegistry.accelerometerListener.onAccelerometerChanged(
		                               lastTimestamp,
		                               accelX,
		                               accelY,
		                               accelZ       
		                            );
		                }
		                break;
		
		            case Sensor.TYPE_ORIENTATION:
		                // ------------------------------------
		                // Orientation
		                // ------------------------------------
		                if (SensorRegistry.orientationSupported) {
		                    // lastX, lastY and lastZ are also written by the magnetic case, so
		                    // they hold whichever of the two arrived last.
		                    lastX = vals[0];
		                    lastY = vals[1];
		                    lastZ = vals[2];

		                    // Values go out in the event's order, which for this type is azimuth,
		                    // pitch, roll.
		                    SensorRegistry.orientationListener.onOrientationChanged(
		                            lastX
		                            , lastY
		                            , lastZ
		                            );
		                }
		                break;
		
		            case Sensor.TYPE_MAGNETIC_FIELD:
		                // ------------------------------------
		                // Magnetic Field
		                // ------------------------------------
		                DeviceInfo2.log("+++[Sensor Listener]+++ SensorType: TYPE_MAGNETIC_FIELD");
		                if (SensorRegistry.magneticSupported) {
		
		                    lastX = vals[0];
		                    lastY = vals[1];
		                    lastZ = vals[2];
		
		                    SensorRegistry.magneticListener.onMagneticChanged(
		                            lastX
		                            , lastY
		                            , lastZ
		                            );
		                }
		                break;

		            default:
		                break;
		        }
		    }
	
	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
