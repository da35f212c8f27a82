/*
 * Calls launchGame on the given DrmActivity when run, so a launch can be posted with a delay.
 */
package com.rentevo.lib;

final class LaunchRunnable implements Runnable
{
	private DrmActivity activity;
	LaunchRunnable(DrmActivity act)
	{
		activity = act;
	}

	@Override
	public final void run() {
		activity.launchGame();
	}
}
