/*
 * Replaces the shared GameActivity.task with a new NativeTimerTask, configures it from
 * GameActivity's timeout, timer index and stamp fields, and starts it with the single argument 0.
 */
package com.rentevo.nexus2;

final class TimeoutStarter implements Runnable {

	/**
	 * Game activity reference; the constructor does not store it.
	 */
	private GameActivity gameRef;

	TimeoutStarter(GameActivity gameRef) {
	}

	@Override
	public final void run() {
		GameActivity.task = new NativeTimerTask();
		GameActivity.task.setTimeoutWithStamp(GameActivity.m_timeout,
				GameActivity.m_timerIndex, GameActivity.m_timeStemp);
		GameActivity.task.execute(new Integer[] { Integer.valueOf(0) });
	}
}
