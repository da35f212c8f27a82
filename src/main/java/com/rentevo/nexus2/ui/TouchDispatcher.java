/*
 * Sends one touch to every non-null, non-hidden widget of the view, in list order and with no hit
 * test here. After releaseWidgets, the null list makes it do nothing.
 */
package com.rentevo.nexus2.ui;

public class TouchDispatcher
{
	final NexusView view;

	TouchDispatcher(final NexusView view)
	{
		this.view = view;
	}

	public void dispatchTouch(int action, float x, float y, int pointerId)
	{
		if (this.view.widgets != null)
		{
			int count = this.view.widgets.size;

			for (int i = 0; i < count; ++i)
			{
				Widget widget = (Widget) this.view.widgets.get(i);
				if (widget != null && !widget.hidden)
					widget.onTouch(action, x, y, pointerId);
			}
		}
	}

}
