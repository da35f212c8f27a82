/*
 * Holds the SensorManager, per-type support flags and one listener for each of four sensor types,
 * all in static fields. initialize must run first: it fetches the SensorManager and sets each
 * support flag to requested-and-present. A start method then registers the single shared
 * SensorEventDispatcher for its type at game rate and stores the listener the dispatcher calls; a
 * stop method clears the running flag and unregisters that sensor.
 */
package com.rentevo.nexus2.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.rentevo.lib.device.DeviceInfo2;

import java.util.List;

public final class SensorRegistry {

	   private static Context context;

	   // Supporting check
	   /** The is ori sensor. */
	   static boolean orientationSupported  = false;
	   
       /**
        * The listener fields are read directly by SensorEventDispatcher; each is set only when its
        * start call finds the type supported, and stop calls leave it in place.
        */
       static OrientationListener orientationListener;
	   

	   /**
	    * Slot numbers index sensorRunning and sensorAvailable and select the sensor type in
	    * checkSensorAvailable.
	    */
	   private static final byte ORIENTATION_SLOT 		 = 0;
	   private static final int UNUSED_SLOT_ONE = 1;
	   private static final byte MAGNETIC_SLOT 		 = 1;
	   private static final byte ACCELEROMETER_SLOT 	 = 2;
	   private static final byte GYROSCOPE_SLOT = 3;
	   private static final byte SPARE_SLOT = 4;
	   
	   private static Sensor orientationSensor;
	   
	   // Magnetic supporting check
	   static boolean magneticSupported = false;
	   
       static MagneticListener magneticListener;
	   
	   private static Sensor magneticSensor;
	   
	   // Accelerometer supporting check
	   static boolean accelerometerSupported = false;
	   
       static AccelerometerListener accelerometerListener;
	       
	   private static Sensor accelerometerSensor;
	   
	   // Gyroscope supporting check
	   private static boolean gyroscopeSupported = false;

	private static boolean isGyroscopeEnabled() {
		return gyroscopeSupported;
	}

       static GyroscopeListener gyroscopeListener;
	   
	   private static Sensor gyroscopeSensor;
	   
	   // ------------ Sensor Running Status ----------//  
		// Indexed by the *_SLOT constants
		private static boolean[] sensorRunning = new boolean[4];
		
		// ------------ Sensor Available ----------//  
		// Indexed by the *_SLOT constants
		private static boolean[] sensorAvailable = new boolean[4];

		/**
		 * Null until initialize; start methods use it only when a support flag is set, and only
		 * initialize sets those flags.
		 */
		private static SensorManager sensorManager = null;
	   
	   /**
	    * One dispatcher serves all four sensor types, so registering and unregistering pass this
	    * same object.
	    */
	   private static SensorEventListener eventListener = new SensorEventDispatcher();
	   
	   
		// ------------ Create Listeners of Sensors ----------//   Orientation, Accelerometer, Magnetic, Gyroscope ------------//  
	   
   public static void initialize(Context ctx, boolean useOrientation, boolean useMagnetic, boolean useAccelerometer, boolean useGyroscope) {
 
	     try {
	    	 // Any ClassCastException from fetching the service is printed rather than thrown.
	    	 context = ctx;
	         sensorManager = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
	     }catch (ClassCastException ex) {
	             ex.printStackTrace();
	     }

	     List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);					
	    	  
	     // The sensor list text is built here but not logged
	     String deviceSensorList = "[NexusSensor]" + "[DEBUG]" + " " + "Current Hardware Sensor List!!" + "\n\n" 
								 + "Size : " + deviceSensors.size() + "\n";
		 for (Sensor nextSensor : deviceSensors)
		 {
			deviceSensorList = deviceSensorList + "Name : " +  nextSensor.getName() + ", Type : " + nextSensor.getType()
	         + ", Vendor : " + nextSensor.getVendor() + ", Version : " + nextSensor.getVersion() + ", Power : " + nextSensor.getPower()
	         + ", Resolution : " + nextSensor.getResolution() + ", Range : " + nextSensor.getMaximumRange() + "\n";
		 }
				
	     // && short-circuits: an unrequested type is never looked up, so its sensorAvailable slot
	     // stays false and its start call only logs; useGyroscope false leaves gyroscopeSupported
	     // false even on a device with a gyroscope.
	     orientationSupported = 		useOrientation && 					checkSensorAvailable(ORIENTATION_SLOT);
	     magneticSupported = 		useMagnetic && 						checkSensorAvailable(MAGNETIC_SLOT);
	     accelerometerSupported = 	useAccelerometer && 				checkSensorAvailable(ACCELEROMETER_SLOT);
	     gyroscopeSupported = 		useGyroscope && 					checkSensorAvailable(GYROSCOPE_SLOT);
            
	     DeviceInfo2.log("[NexusSensor]" + "[DEBUG]" + " " + "InitNexusSensor" + "\n\n"
	         + "isOriSensor : " + orientationSupported + "\n"
	         + "isMagSensor : " + magneticSupported + "\n"
	         + "isAccSensor : " + accelerometerSupported + "\n"
	         + "isGyrSensor : " + gyroscopeSupported);
   }
           
   /*
    * Utility
   */
   
   	private static boolean isSensorRunning(byte sensorName){
		// Any slot outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return sensorRunning[sensorName];
	}

	private static List<Sensor> getSensorList(){
		 List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		 
		 // The sensor list text is built here but not logged
		 String deviceSensorList = "[NexusSensor]" + "[DEBUG]" + " " + "Current Hardware Sensor List!!" + "\n\n" 
								 + "Size : " + deviceSensors.size() + "\n";
		 for (Sensor nextSensor : deviceSensors)
		 {
			deviceSensorList = deviceSensorList + "Name : " +  nextSensor.getName() + ", Type : " + nextSensor.getType()
	         + ", Vendor : " + nextSensor.getVendor() + ", Version : " + nextSensor.getVersion() + ", Power : " + nextSensor.getPower()
	         + ", Resolution : " + nextSensor.getResolution() + ", Range : " + nextSensor.getMaximumRange() + "\n";
		 }
		 return deviceSensors;
	}
	
	/**
	 * Maps the slot to an Android sensor type, asks the manager for sensors of that type and
	 * records whether any exist.
	 */
	private static boolean checkSensorAvailable(byte sensorName){
		  
		  List<Sensor> deviceSensors = null;
		  int _tmpType;		  

		  switch(sensorName)
		  {
		  	case MAGNETIC_SLOT		: // magnetic field sensor
		  		_tmpType = Sensor.TYPE_MAGNETIC_FIELD;
		  		break;
		  	case ACCELEROMETER_SLOT : // acceleration sensor
		  		_tmpType = Sensor.TYPE_ACCELEROMETER;
		  		break;
		  	case GYROSCOPE_SLOT		: // gyroscope
		  		_tmpType = Sensor.TYPE_GYROSCOPE;
			  	break;
		  	default : _tmpType = Sensor.TYPE_ORIENTATION; // orientation and anything else
		  		break;
		  }
		  
		  deviceSensors = sensorManager.getSensorList(_tmpType);
		  
		  // An empty list means unavailable; any non-empty list means available.
		  sensorAvailable[sensorName] = (deviceSensors.size() > 0 ? true : false);
		  
		  return sensorAvailable[sensorName];
	  }

	/*
	 * Sensor handler
	 */

    // ------------ Start Orientation Sensor / Listener ----------//  
	public static void startOrientationListener( OrientationListener position_listener) {
    	if(orientationSupported) {
	    	// The default sensor is fetched on each start call, replacing the stored sensor that
	    	// the stop method later unregisters.
	    	orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION); 

	        // registerListener's result becomes the running flag, so a refused registration leaves
	        // it false while the listener is still stored below.
	        sensorRunning[ORIENTATION_SLOT]= sensorManager.registerListener(eventListener, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
    
	        orientationListener = position_listener;
	        DeviceInfo2.log("[NexusSensor]" + "[Warning]"
	                + " " + "StartOrientationListener!!!!!");       
    	}else{
    	        DeviceInfo2.log("[NexusSensor]" + "[Warning]"
    	                + " " + "It's not supported orientation sensor!!");
    	}
	}

    // ------------ Start Magnetic Sensor / Listener ----------//  
	public static void startMagneticListener( MagneticListener magnetic_listener) {

		if(magneticSupported) {
	    	magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

	        sensorRunning[MAGNETIC_SLOT] = sensorManager.registerListener(eventListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
	        
	        magneticListener = magnetic_listener;
	        
	        DeviceInfo2.log("*** [NexusSensor] *** : StartMagneticListener!!");
		} else {
            DeviceInfo2.log("[NexusSensor]" + "[Warning]"
                    + " " + "It's not supported magnetic sensor!!");
		}
	}

    // ------------ Start Accelerometer Sensor / Listener ----------//  
	public static void startAccelerometerListener( AccelerometerListener az) {
    	if(accelerometerSupported) {
	        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        sensorRunning[ACCELEROMETER_SLOT] = sensorManager.registerListener(eventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
	        accelerometerListener = az;
	        DeviceInfo2.log("*** [NexusSensor] *** : StartAccelerometerListener : " + sensorRunning[ACCELEROMETER_SLOT]);
    	}else{
            DeviceInfo2.log("[NexusSensor]" + "[Warning]"
                    + " " + "It's not supported accelerometer sensor!!");
    	}
	}

    // ------------ Start Gyroscope Sensor / Listener ----------//  
	public static void startGyroscopeListener( GyroscopeListener az) {
    	// Reads gyroscopeSupported through isGyroscopeEnabled, the same check the other start
    	// methods make directly.
    	if(isGyroscopeEnabled()) {
	        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	        sensorRunning[GYROSCOPE_SLOT] = sensorManager.registerListener(eventListener, gyroscopeSensor , SensorManager.SENSOR_DELAY_GAME);
	        gyroscopeListener = az;
    	}else{
            DeviceInfo2.log("[NexusSensor]" + "[Warning]"
                    + " " + "It's not supported gyroscope sensor!!");
    	}
	} 
	
    /*
     * Sensor unhandler
    */

    // ------------ Stop Orientation Sensor / Listener ----------//  
	public static void stopOrientationListener() {
        // The running flag is cleared before unregistering and stays cleared even if unregistering
        // throws; the exception is printed, not rethrown.
        sensorRunning[ORIENTATION_SLOT] = false;
        try {
	        // With no SensorManager yet, nothing is unregistered.
	        if ((sensorManager != null) && (eventListener != null)) {
				// Unregisters only this sensor; the shared dispatcher stays registered for the
				// others.
				sensorManager.unregisterListener(eventListener, orientationSensor);
			}
        } catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
    
	public static void stopMagneticListener() {
        // Same steps as stopOrientationListener, for the magnetic sensor.
        sensorRunning[MAGNETIC_SLOT] = false;
        try {
	        if ((sensorManager != null) && (eventListener != null))
	        	sensorManager.unregisterListener(eventListener, magneticSensor);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	
	public static void stopAccelerometerListener() {
        // Same steps as stopOrientationListener, for the accelerometer.
        sensorRunning[ACCELEROMETER_SLOT] = false;
        try {
	        if ((sensorManager != null) && (eventListener != null))
	        	sensorManager.unregisterListener(eventListener, accelerometerSensor);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	} 
	
	public static void stopGyroscopeListener() {
        // Same steps as stopOrientationListener, for the gyroscope.
        sensorRunning[GYROSCOPE_SLOT] = false;
        try {
	        if ((sensorManager != null) && (eventListener != null))
	        	sensorManager.unregisterListener(eventListener, gyroscopeSensor);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

}
