/*
 * Runnable that hides the launcher's loading dialog when run; it does nothing while that dialog
 * field is still null.
 */
package com.rentevo.fishing.global;

final class HideProgressRunnable implements Runnable
{

	private SkeletonLauncher launcher;

	HideProgressRunnable(SkeletonLauncher skeletonLauncher)
	{
		launcher = skeletonLauncher;
	}

	@Override
	public final void run()
	{
		if (launcher.loadingDialog != null)
		{
			launcher.loadingDialog.hide();
		}
		
	}

}
