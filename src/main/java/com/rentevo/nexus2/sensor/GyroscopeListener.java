package com.rentevo.nexus2.sensor;

public abstract interface GyroscopeListener {
	/**
	 * Carries no readings, because the dispatcher only logs gyroscope events.
	 */
	public abstract void onGyroscopeChanged();
}
