package com.rentevo.nexus2.sensor;

public abstract interface GyroscopeListener {
	/**
	 * Carries no readings; the dispatcher calls it for each gyroscope event without them.
	 */
	public abstract void onGyroscopeChanged();
}
