/*
 * Turns input back on for the shared number field; the controller posts it right after the number
 * field's show runnable on status 26.
 */
package com.rentevo.fishing.ui;

final class EnableNumberEditRunnable implements Runnable
{
	private SkeletonUIControllerView view;
	
	EnableNumberEditRunnable(SkeletonUIControllerView av)
	{
	}


	@Override
	public final void run() 
	{
		SkeletonUIControllerView.numberEdit.setEnabled(true);
	}
}
