/*
 * Turns orientation and accelerometer readings into game input: tilt edges, running tilt counters,
 * screen offsets, a compass heading and a shake flag. The constructor stores itself as the static
 * instance, initializes SensorRegistry and subscribes to all four sensor types, so the dispatcher
 * then calls its callbacks. Readings are ignored until setEnabled(true), and the next orientation
 * reading after that captures the base pitch and zeroes both counters. Orientation readings drive
 * the edge, counter and offset logic in absolute or relative mode; accelerometer readings drive
 * the heading and shake detector. The angle fields and enabled flag are static, shared by every
 * instance.
 */
package com.rentevo.nexus2.sensor;

import android.content.Context;

import com.rentevo.nexus2.ui.GameView;

/**
 * The Class OrientationTracker.
 */
public final class OrientationTracker  implements AccelerometerListener, GyroscopeListener, MagneticListener, OrientationListener {
	
	/*
	 * Constants and Defaults
	 */
	private static final float SHAKE_THRESHOLD = 0.2f;
	/**
	 * Minimum gap in milliseconds, the same unit the dispatcher passes as the timestamp, between
	 * two over-threshold samples for the later one to count as a shake.
	 */
	private static final int SHAKE_INTERVAL = 1000;

	private static final byte SIDE_LIMIT_AVOID_VIBRATING = 3;
	/**
	 * Dead band in degrees on each side of the base pitch in relative mode before a vertical tilt
	 * counts.
	 */
	private static final byte BASE_TILT_ANGLE = 6;
	private static final int ANGLE_0 = 0;
	/**
	 * Width in degrees of each relative tilt band beyond the dead band; it is also part of the
	 * shift applied to pitch before the vertical screen offset in relative mode.
	 */
	private static final int SENSOR_ANGLE = 45;
	private static final int ANGLE_90 = 90;
	private static final int ANGLE_135 = 135;
	
	/*
	 * Variables
	 */
	
	private static Context context = null;

    /**
     * Shared statically; the orientation, magnetic and accelerometer callbacks all overwrite
     * these, so they hold whichever reading came last.
     */
    private static float azimuth;
    private static float pitch;
    private static float roll;
    /**
     * Accelerometer event time in milliseconds, read by the shake detector.
     */
    private static long  timestamp;

    /**
     * Angles at the previous shake sample, compared with the current ones to measure how fast they
     * changed.
     */
    private float lastRoll;
    private float lastPitch;
    private float lastAzimuth;

    /**
     * Set by setOrientationMode; selects which band logic onOrientationChanged applies.
     */
    private OrientationMode orientation_mode = OrientationMode.ORIENTATION_ABSOLUTE; 
    
    /**
     * Null until the first enabled accelerometer reading, so all four compass queries return false
     * before then.
     */
    private CompassDirection  compass_direction = null;

    private CompassDirection  lastCompassDirection;
	
	// Game Play status is 'true'
	/** The enabled. */
	private static boolean enabled=false;
	
	/*
	 * Variables for Relative Orientation
	*/
	
	// Calibration pitch angle of device (base pitch)
	/** The base pitch. */
	private float basePitch = 0;
	
	/*
	 * Variables for Absolute Orientation
	*/

    private int screenOffsetX = 0;  
    /**
     * Pixel offsets across GameView's width and height, recomputed only while the angle lies in
     * range, so an out-of-range reading leaves the earlier value in place.
     */
    private int screenOffsetY = 0;  
    
	/**
	 * Running totals: each reading inside a band adds or subtracts one, so holding a tilt changes
	 * them once per sensor event rather than once per tilt.
	 */
	private  int horizontalCount = 0;
	private  int verticalCount = 0;

    private   float smoothedAzimuth  ; 
    private   float smoothedPitch ;
    private   float smoothedRoll ;
	
	// Integer values	
	/** The pitch deg. */
	private int pitchDegrees = 0;
	
	/** The roll deg. */
	private int rollDegrees = 0;
	
	private boolean active = false;
	private float pitchOffset;
	private float calibrationOffset;
	
	/** The is first flag. */
	private boolean firstReading = true;
	
	/**
	 * Set by setFlatMode; when true only one axis, vertical or horizontal, is evaluated per
	 * reading.
	 */
	private static boolean SENSOR_FLIPPED_MODE = false;

	/**
	 * Selects the portrait or landscape branch of the side detection.
	 */
	private static boolean SENSOR_PORTRAIT_MODE = true;
    
    /**
     * Set by the constructor and handed to SensorRegistry as the listener for every type; a later
     * tracker replaces it.
     */
    private static OrientationTracker instance  = null;


	public final boolean isFlipped() {
		return false;
	}

	/**
	 * Needs context and instance set first, since it passes both on; initialize decides which
	 * sensor types are supported, and the orientation listener is started right away.
	 */
	private void registerSensors(boolean ori, boolean mag, boolean acc,
			boolean gyr) {
		
		SensorRegistry.initialize(context, ori, mag, acc, gyr);
		SensorRegistry.startOrientationListener(instance);
		
	}

	/**
	 * Also sets firstReading to the same value: enabling makes the next orientation reading
	 * recalibrate basePitch and zero the counters, disabling cancels a pending calibration.
	 */
	public final void setEnabled(boolean value) {
		enabled = value;
		firstReading = value;
	}
     

	private static void setFlatMode(boolean enabled) {
		SENSOR_FLIPPED_MODE = enabled;
	}     
     
	/**
	 * 0 selects absolute mode; every other value, including negatives, selects relative mode.
	 */
	public final void setOrientationMode(int mode) {
		if (mode == 0) {
			orientation_mode = OrientationMode.ORIENTATION_ABSOLUTE;		
		} else {
			orientation_mode = OrientationMode.ORIENTATION_RELATIVE;		
		}
	}
	
    /**
     * Each start only logs and does nothing more if SensorRegistry found that type unsupported.
     */
    private void registerAllListeners() {
    	SensorRegistry.startOrientationListener(instance);
    	SensorRegistry.startAccelerometerListener(instance);
    	SensorRegistry.startMagneticListener(instance);
    	SensorRegistry.startGyroscopeListener(instance);
	}
    
	private static void registerOrientationListener() {
    	SensorRegistry.startOrientationListener(instance);
	}
	
	private static void registerAccelerometerListener() {
    	SensorRegistry.startAccelerometerListener(instance);
	}
	
	private static void registerMagneticListener() {
    	SensorRegistry.startMagneticListener(instance);
	}
	
	private static void registerGyroscopeListener() {
    	SensorRegistry.startGyroscopeListener(instance);
	}

	/**
	 * Each stop clears its running flag even if that sensor was never started.
	 */
	private void unregisterAllListeners() {
    	SensorRegistry.stopOrientationListener();
    	SensorRegistry.stopAccelerometerListener();
    	SensorRegistry.stopMagneticListener();
    	SensorRegistry.stopGyroscopeListener();
	}
	
	private static void unregisterOrientationListener() {
    	SensorRegistry.stopOrientationListener();
	}
	
	private static void unregisterAccelerometerListener() {
    	SensorRegistry.stopAccelerometerListener();
	}
	
	private static void unregisterMagneticListener() {
    	SensorRegistry.stopMagneticListener();
	}
	
	private static void unregisterGyroscopeListener() {
    	SensorRegistry.stopGyroscopeListener();
	}

	/**
	 * Check if is top side.
	 * 
	 * @return true, if is top side
	 */
	public final boolean isTopEdge() {
		// verticalEdge and horizontalEdge are cleared at the start of each enabled orientation
		// reading, so these queries reflect only the latest reading's bands.
		return verticalEdge == DeviceEdge.SENSOR_TOP;
	}
   
	/**
	 * Check if is bottom side.
	 * 
	 * @return true, if is bottom side
	 */
   public final boolean isBottomEdge() {
        return verticalEdge == DeviceEdge.SENSOR_BOTTOM;
    }
    
    /**
     * Check if is left side.
     * 
     * @return true, if is left side
     */
    public final boolean isLeftEdge() {
        return horizontalEdge == DeviceEdge.SENSOR_LEFT;
    }
    
    /**
     * Check if is right side.
     * 
     * @return true, if is right side
     */
    public final boolean isRightEdge() {
        return horizontalEdge == DeviceEdge.SENSOR_RIGHT;
    }
    
    private  int getScreenOffsetX(){
    	return screenOffsetX;
    }
    
    private  int getScreenOffsetY(){
    	return screenOffsetY;
    }
    
    public final int getHorizontalCount(){
    	return horizontalCount;
    }
    
    public final int getVerticalCount(){
    	return verticalCount;
    }
    
	/**
	 * Gets the pitch degrees.
	 * 
	 * @return the pitch degrees
	 */
	public final int getPitchDegrees(){
		return pitchDegrees;
	}
	
	/**
	 * Gets the roll degrees.
	 * 
	 * @return the roll degrees
	 */
	public final int getRollDegrees(){
		return rollDegrees;
	}
    
	/**
	 * currentSide and lastSide hold the side chosen from pitch and roll; the two edge fields hold
	 * the band results.
	 */
	private  DeviceEdge currentSide = null;
	private  DeviceEdge lastSide = null;
	private  DeviceEdge horizontalEdge = null;
	private  DeviceEdge verticalEdge = null;
    
    /**
     * Update side based on pitch value.
     */
    private void updateSideFromAngles() {
		// Portrait: pitch strictly between -90 and 0 means left, between 0 and 90 right; otherwise
		// the sign of roll picks top or bottom. Example: pitch 0, roll 12 gives top. With pitch 0
		// or beyond ±90 and roll 0, currentSide keeps its previous value.
		if (SENSOR_PORTRAIT_MODE) {
			if (pitch < 0 && pitch > -90) {
				currentSide = DeviceEdge.SENSOR_LEFT;
			} else if (pitch > 0 && pitch < 90) {
				currentSide = DeviceEdge.SENSOR_RIGHT;
			} else if (roll > 0) {
				currentSide = DeviceEdge.SENSOR_TOP;
			} else if (roll < 0) {
				currentSide = DeviceEdge.SENSOR_BOTTOM;
			}

		} else {

			// Landscape reaches further for bottom: pitch 100 gives bottom here, where portrait
			// would fall through to the roll test.
			if (pitch < 0 && pitch > -90) {
				currentSide = DeviceEdge.SENSOR_TOP;
			} else if (pitch > 0 && pitch < 135) {
				currentSide = DeviceEdge.SENSOR_BOTTOM;
			} else if (roll > 0) {
				currentSide = DeviceEdge.SENSOR_RIGHT;
			} else if (roll < 0) {
				currentSide = DeviceEdge.SENSOR_LEFT;
			}
		}
        
        // A side is copied into lastSide only when it differs from the previous one; the switch
        // takes no action for any side.
        if (currentSide != null && !currentSide.equals(lastSide))
        {
        	switch (currentSide) {
			case SENSOR_TOP:
				break;
			case SENSOR_BOTTOM:
				break;
			case SENSOR_LEFT:
				break;
			case SENSOR_RIGHT:
				break;
			default:
				break;
			}
            
            lastSide = currentSide;
        }
    }

    /**
     * Updates edges, counters and screen offsets for absolute orientation.
     */
    private void updateAbsoluteOrientation() {
		boolean doHorizontal = true;
		boolean doVertical = true;

		// In flipped mode only one axis is evaluated at a time
		if (SENSOR_FLIPPED_MODE) {
			// Compares how far pitch is from ±45 with the roll magnitude: pitch -80, roll 10 gives
			// |80 - 45| = 35 > 10, so only the vertical band is checked.
			if (Math.abs(Math.abs(pitch) - 45) > Math.abs(roll)) {
				doHorizontal = false;
			} else {
				doVertical = false;
			}
		}

		if (doVertical) {
			// Fixed bands around -45 degrees: pitch in (-39, 0) is top, (-90, -51) is bottom, and
			// -51 to -39 is a dead zone where neither edge nor counter changes.
			if (pitch > -39 && pitch < 0) {
				verticalEdge = DeviceEdge.SENSOR_TOP;
				verticalCount--;
			} else if (pitch < -51 && pitch > -90) {
				verticalEdge = DeviceEdge.SENSOR_BOTTOM;
				verticalCount++;
			}
		}
		if (doHorizontal) {
			// Roll beyond ±3 degrees picks an edge; within that range the horizontal edge and
			// counter are left alone.
			if (roll > 3) {
				horizontalEdge = DeviceEdge.SENSOR_LEFT;
				horizontalCount--;
			} else if (roll < -3) {
				horizontalEdge = DeviceEdge.SENSOR_RIGHT;
				horizontalCount++;
			}
		}
		if (roll > -45 && roll < 45) {
			// Maps roll in (-45, 45) onto the width with integer math after truncating roll: width
			// 800, roll 22.7 gives 800 * 67 / 90 = 595.
			screenOffsetX = GameView.width * ((int) roll + 45) / 90;
		}
		if (pitch <= 0.0f && pitch >= -90.0f) {
			// Maps pitch from 0 to -90 onto the height: height 480, pitch -30.9 gives 480 * 30 /
			// 90 = 160.
			screenOffsetY = GameView.height * (int) Math.abs(pitch) / 90;
		}
    }

    /**
     * Updates edges, counters and screen offsets relative to the base pitch.
     */
    private void updateRelativeOrientation() {
		boolean doHorizontal = true;
		boolean doVertical = true;

		// Bands follow the calibrated pitch: basePitch -30 gives top (-24, 21) and bottom (-81,
		// -36), leaving -36 to -24 as the dead zone.
		float topLimitFrom = basePitch + BASE_TILT_ANGLE;
		float topLimitTo = topLimitFrom + SENSOR_ANGLE;

		float bottomFrom = basePitch - BASE_TILT_ANGLE;
		float bottomTo = bottomFrom - SENSOR_ANGLE;

		// In flipped mode only one axis is evaluated at a time
		if (SENSOR_FLIPPED_MODE) {
			// Same one-axis choice as absolute mode, but measured from the magnitude of the base
			// pitch instead of 45.
			if (Math.abs(Math.abs(pitch) - Math.abs(basePitch)) > Math.abs(roll)) {
				doHorizontal = false;
			} else {
				doVertical = false;
			}
		}

		if (doVertical) {
			if (pitch > topLimitFrom && pitch < topLimitTo) {
				verticalEdge = DeviceEdge.SENSOR_TOP;
				verticalCount--;
			} else if (pitch < bottomFrom && pitch > bottomTo) {
				verticalEdge = DeviceEdge.SENSOR_BOTTOM;
				verticalCount++;
			}
		}

		if (doHorizontal) {
			if (roll > 3) {
				// The left/right sense reverses once pitch is at or below -90.
				if (pitch > -90) {
					horizontalEdge = DeviceEdge.SENSOR_LEFT;
				} else {
					horizontalEdge = DeviceEdge.SENSOR_RIGHT;
				}
			} else if (roll < -3) {
				if (pitch > -90) {
					horizontalEdge = DeviceEdge.SENSOR_RIGHT;
				} else {
					horizontalEdge = DeviceEdge.SENSOR_LEFT;
				}
			}
			// Counting reads horizontalEdge rather than roll, and it is not cleared in this
			// method, so with |roll| <= 3 the count follows whatever edge was last set.
			if (horizontalEdge == DeviceEdge.SENSOR_LEFT) {
				horizontalCount--;
			} else if (horizontalEdge == DeviceEdge.SENSOR_RIGHT) {
				horizontalCount++;
			}
		}

		if (roll > -45 && roll < 45) {
			screenOffsetX = GameView.width * ((int) roll + 45) / 90;
		}

		// Shifts pitch by basePitch + 45 before the offset: basePitch -30, pitch -50 gives -65, so
		// height 480 yields 480 * 65 / 90 = 346; the shifted value stays in the static pitch until
		// the next callback writes it.
		pitch -= basePitch + SENSOR_ANGLE;
		if (pitch <= 0.0f && pitch >= -90.0f) {
			screenOffsetY = GameView.height * (int) Math.abs(pitch) / 90;
		}
    }
    
	/**
	 * Instantiates a new orientation tracker.
	 * 
	 * @param context
	 *            the context
	 */
	public OrientationTracker(Context context) {
		super();
		// Must come before registering, since SensorRegistry receives the static instance rather
		// than this.
		instance = this;		
		OrientationTracker.context = context;
		// Requests all four types; only those the device lists become supported.
		registerSensors(true, true, true, true);
		// registerSensors has already started the orientation listener; this starts it again along
		// with the other three.
		registerAllListeners();
	}

    /**
     * Detects an abrupt movement of the device from how fast the
     * summed angles change between readings.
     */
    private void updateShakeState()
    {
        // A zero lastTimestamp marks the first sample: it only seeds the previous angles and
        // times, so no shake can be reported from it.
        if (lastTimestamp == 0)
        {
            lastTimestamp = timestamp;
            lastShake = timestamp;
            lastRoll = roll;
            lastPitch = pitch;
            lastAzimuth = azimuth;            
        }
        else
        {
            elapsedTime = (timestamp - lastTimestamp);
            
            // Samples with an equal or earlier timestamp are skipped entirely, leaving the
            // previous values in place and never dividing by a zero interval.
            if (elapsedTime > 0)
            {
                // Change of the summed angles per millisecond: a summed change of 50 over 100 ms
                // gives 0.5, above the 0.2 threshold.
                shakeMetric = Math.abs(roll + pitch + azimuth - lastRoll - lastPitch - lastAzimuth) / elapsedTime;
                
                if (shakeMetric > SHAKE_THRESHOLD)
                {                                
                    long timeDelta = (timestamp - lastShake);
                    
                    // lastShake moves on every over-threshold sample, so after seeding at 0,
                    // over-threshold samples at 600 and 1700 ms set the flag only at 1700, which
                    // is 1100 ms after 600.
                    if (timeDelta >= SHAKE_INTERVAL)
                    {
                        shaken = true;
                    }
                    
                    lastShake = timestamp;
                }
                
                lastRoll = roll;
                lastPitch = pitch;
                lastAzimuth = azimuth;
                
                lastTimestamp = timestamp;
            }
        }
    }    
    
    /**
     * Zero doubles as the not-yet-seeded marker checked by updateShakeState.
     */
    private long lastTimestamp = 0;
    private long lastShake = 0;
    private long elapsedTime  = 0;
    private float shakeMetric = 0;
    private boolean shaken;

    /** True once after a shake, until it is read. */
    public final boolean isShaken() {
        // Reading clears the flag, so a second caller sees false until another shake is detected.
        boolean value = shaken;
        shaken = false;
        return value;
    }
    
    /**
     * Gets the compass direction.
     * 
     * @return the compass direction
     */
    public final boolean isNorth() {
		return compass_direction == CompassDirection.SENSOR_NORTH;
    }
    public final boolean isSouth() {
		return compass_direction == CompassDirection.SENSOR_SOUTH;
    }
    public final boolean isWest() {
		return compass_direction == CompassDirection.SENSOR_WEST;
    }
    public final boolean isEast() {
		return compass_direction == CompassDirection.SENSOR_EAST;
    }      
    
	/**
	 * Updates the compass direction.
	 */
	private void updateCompassDirection() {
		// The axis with the larger magnitude picks the heading, and ties go to pitch: roll -3,
		// pitch 1 gives east; roll 2, pitch -2 gives north.
		if (Math.abs(roll) - Math.abs(pitch) > 0f) {
			if (roll < 0f) {
				compass_direction = CompassDirection.SENSOR_EAST;
			} else {
				compass_direction = CompassDirection.SENSOR_WEST;
			}
		} else {
			if (pitch < 0f) {
				compass_direction = CompassDirection.SENSOR_NORTH;
			} else {
				compass_direction = CompassDirection.SENSOR_SOUTH;
			}
		}
	}	 

	@Override
	public final void onOrientationStart() {
	}
	@Override
	public final void onOrientationStop() {
	}
	@Override
	public final void onOrientationPause() {
	}
	@Override
	public final void onOrientationResume() {
	}

	@Override
	public final void onAccelerometerReset() {
	}
	@Override
	public final void onGyroscopeChanged() {
	}
	
	@Override
	public final void onOrientationChanged(float azi, float pi, float ro) {
		// Everything below is skipped while disabled, including the first-reading calibration.
		if (enabled) {
			if (firstReading) {
				// The raw pitch of the first enabled reading becomes the centre of the relative
				// bands.
				basePitch = pi;
				verticalCount = 0;
				horizontalCount = 0;
				firstReading = false;
			}
			
			azimuth = azi ;
			pitch = pi ;
			roll = ro ;
			
			// Casts truncate toward zero: -12.7 becomes -12.
			pitchDegrees = (int)pi;
			rollDegrees = (int)ro;

			// Clearing lastSide makes each reading's side count as new, and clearing the edges
			// makes a reading outside every band report no edge.
			currentSide = null;
			lastSide = null;
			verticalEdge = null;
			horizontalEdge = null;

			// Same side selection as updateSideFromAngles.
			if (SENSOR_PORTRAIT_MODE) {
				if (pitch < 0 && pitch > -90) {
					currentSide = DeviceEdge.SENSOR_LEFT;
				} else if (pitch > 0 && pitch < 90) {
					currentSide = DeviceEdge.SENSOR_RIGHT;
				} else if (roll > 0) {
					currentSide = DeviceEdge.SENSOR_TOP;
				} else if (roll < 0) {
					currentSide = DeviceEdge.SENSOR_BOTTOM;
				}
			} else {
				if (pitch < 0 && pitch > -90) {
					currentSide = DeviceEdge.SENSOR_TOP;
				} else if (pitch > 0 && pitch < 135) {
					currentSide = DeviceEdge.SENSOR_BOTTOM;
				} else if (roll > 0) {
					currentSide = DeviceEdge.SENSOR_RIGHT;
				} else if (roll < 0) {
					currentSide = DeviceEdge.SENSOR_LEFT;
				}
			}
			if (currentSide != null && !currentSide.equals(lastSide)) {
				switch (currentSide) {
				case SENSOR_TOP:
					break;
				case SENSOR_BOTTOM:
					break;
				case SENSOR_LEFT:
					break;
				case SENSOR_RIGHT:
					break;
				default:
					break;
				}
				lastSide = currentSide;
			}
			
			
			// -----------------------------------------------------------------------// 
			// ---------------------------- Absolute Orientation --------------------- //
			// ----------------------------------------------------------------------//  
			if (orientation_mode == OrientationMode.ORIENTATION_ABSOLUTE) {		
				boolean doHorizontal = true;
				boolean doVertical = true;

				// In flipped mode only one axis is evaluated at a time
				if (SENSOR_FLIPPED_MODE) {
					// Follows the same steps as updateAbsoluteOrientation, on edges freshly
					// cleared above.
					if (Math.abs(Math.abs(pitch) - 45) > Math.abs(roll)) {
						doHorizontal = false;
					} else {
						doVertical = false;
					}
				}

				if (doVertical)
				{
					if (pitch > -39 && pitch < 0) {
						verticalEdge = DeviceEdge.SENSOR_TOP;
						verticalCount--;
					} else if (pitch < -51
							&& pitch > -90) {
						verticalEdge = DeviceEdge.SENSOR_BOTTOM;
						verticalCount++;
					}					
				}
				if (doHorizontal)
				{
					if (roll > 3 ) {
							horizontalEdge = DeviceEdge.SENSOR_LEFT;
							horizontalCount--;
					} else if (roll < -3) {
							horizontalEdge = DeviceEdge.SENSOR_RIGHT;
							horizontalCount++;
					} 				
				}
				if (roll > -45 && roll < 45) {
					screenOffsetX = GameView.width
							* ((int) roll + 45) / 90;
				}

				if (pitch <= 0.0f && pitch >= -90.0f) {
					screenOffsetY = GameView.height
							* (int) Math.abs(pitch) / 90;
				}
			}else if (orientation_mode == OrientationMode.ORIENTATION_RELATIVE) {		// Relative Orientation
				boolean doHorizontal = true;
				boolean doVertical = true;

				// Follows the same band limits and steps as updateRelativeOrientation.
				float topLimitFrom = basePitch + BASE_TILT_ANGLE;
				float topLimitTo = topLimitFrom + SENSOR_ANGLE;

				float bottomFrom = basePitch - BASE_TILT_ANGLE;
				float bottomTo = bottomFrom - SENSOR_ANGLE;

				// In flipped mode only one axis is evaluated at a time
				if (SENSOR_FLIPPED_MODE) {
					if (Math.abs(Math.abs(pitch) - Math.abs(basePitch)) > Math
							.abs(roll)) {
						doHorizontal = false;
					} else {
						doVertical = false;
					}
				}

				if (doVertical) {
					//  top <  current <  topTo  ||  bottom > current > bottomTo
					if (pitch > topLimitFrom && pitch < topLimitTo) {
						verticalEdge = DeviceEdge.SENSOR_TOP;
						verticalCount--;
					} else if (pitch < bottomFrom && pitch > bottomTo) {
						verticalEdge = DeviceEdge.SENSOR_BOTTOM;
						verticalCount++;
					}
				}

				if (doHorizontal) {
					if (roll > 3) {
						if (pitch > -90) {
							horizontalEdge = DeviceEdge.SENSOR_LEFT;
						} else {
							horizontalEdge = DeviceEdge.SENSOR_RIGHT;
						}
					} else if (roll < -3) {
						if (pitch > -90) {
							horizontalEdge = DeviceEdge.SENSOR_RIGHT;
						} else {
							horizontalEdge = DeviceEdge.SENSOR_LEFT;
						}
					}
					// Since horizontalEdge was cleared above, the counter moves only when roll is
					// beyond ±3 in this reading.
					if (horizontalEdge == DeviceEdge.SENSOR_LEFT) {
						horizontalCount--;
					} else if (horizontalEdge == DeviceEdge.SENSOR_RIGHT) {
						horizontalCount++;
					}
				}

				if (roll > -45 && roll < 45) {
					screenOffsetX = GameView.width
							* ((int) roll + 45) / 90;
				}

				// The shifted pitch stays in the static field until the next callback overwrites
				// it.
				pitch -= basePitch + SENSOR_ANGLE;
				if (pitch <= 0.0f && pitch >= -90.0f) {
					screenOffsetY = GameView.height
							* (int) Math.abs(pitch) / 90;
				}
			}
		}
	}
	
	@Override
	public final void onMagneticChanged(float x, float y, float z) {
		if (enabled) {
			// Magnetic x, y and z are written into the shared angle fields as azimuth, pitch and
			// roll; nothing else is updated.
			azimuth = x;
			pitch		= y;
			roll 		= z;
    	}
	}
	@Override
	public final void onAccelerometerChanged(long timestamp, float x, float y, float z) {

		if (enabled) {
			// Accelerometer axes land in the shared angle fields reversed, z as azimuth and x as
			// roll, and the heading test and shake detector below read them.
			azimuth = z;
			pitch = y;
			roll = x;
			OrientationTracker.timestamp = timestamp;
			
			// Same heading rule as updateCompassDirection.
			if (Math.abs(roll) - Math.abs(pitch) > 0f) {
				if (roll < 0f) {
					compass_direction = CompassDirection.SENSOR_EAST;
				} else {
					compass_direction = CompassDirection.SENSOR_WEST;
				}
			} else {
				if (pitch < 0f) {
					compass_direction = CompassDirection.SENSOR_NORTH;
				} else {
					compass_direction = CompassDirection.SENSOR_SOUTH;
				}
			}
		    // Runs after the timestamp and angles are stored, since it compares them with the
		    // previous sample.
		    updateShakeState();
	    
			}
		}

	public final void onMagneticChanged_unused_guard() {
	}
}
