/*
 * Turns input back on for the shared text field; the controller posts it right after the text
 * field's show runnable on status 16.
 */
package com.rentevo.fishing.ui;

final class EnableTextEditRunnable implements Runnable
{
	private SkeletonUIControllerView view;
	
	EnableTextEditRunnable(SkeletonUIControllerView av)
	{
	}


	@Override
	public final void run() 
	{
		SkeletonUIControllerView.textEdit.setEnabled(true);
	}
}
