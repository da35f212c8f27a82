package com.rentevo.fishing.ui;

import com.rentevo.nexus2.GameActivity;

/**
 * The UI controller's delayed init (SkeletonUIControllerView.postDelayedInit): once the view is
 * laid out, its size becomes the display and screen size, and setScreenSize runs the controller's
 * onResize, which builds the touch widget and binds the edit fields.
 */
final class InitRunnable implements Runnable
{
	private final SkeletonUIControllerView view;

	InitRunnable(SkeletonUIControllerView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		GameActivity.displayWidth = view.getWidth();
		GameActivity.displayHeight = view.getHeight();
		view.resetWidgets();
		view.setScreenSize(view.getWidth(), view.getHeight());
	}
}
