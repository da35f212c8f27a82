/*
 * Runnable that shows the launcher's loading dialog when run; it is skipped while that dialog
 * field is still null.
 */
package com.rentevo.fishing.global;

final class ShowProgressRunnable implements Runnable
{

	private SkeletonLauncher launcher;

	ShowProgressRunnable(SkeletonLauncher skeletonLauncher)
	{
		launcher = skeletonLauncher;
	}

	@Override
	public final void run()

	{
		
		if (launcher.loadingDialog != null)
		{
			launcher.loadingDialog.show();
		}
	}
}
