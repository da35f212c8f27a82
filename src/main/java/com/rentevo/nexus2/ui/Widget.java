/*
 * Base of the items in a NexusView's widget list. Subclasses supply lifecycle hooks and onTouch,
 * which receives 100, 101 or 102 for up, down and move, along with the pointer id. Setting hidden
 * makes the dispatcher skip the widget.
 */
package com.rentevo.nexus2.ui;

public abstract class Widget
{
	private static int NO_INDEX = -1;
	private static int DEFAULT_INDEX = -99;

	private static int ACTION_UP = 100;
	private static int ACTION_DOWN = 101;
	private static int ACTION_MOVE = 102;

	private boolean dirty;
	private int index;

	public int x;
	public int y;
	public int width;
	public int height;
	public int tag;

	public boolean hidden = false;

	public abstract void onStart();
	public abstract void onTouch(int action, float x, float y, int pointerId);
	public abstract void onStop();
	public abstract void onRelease();

	private int getIndex() {return this.index;}
	private void setIndex(int index)
	{
		this.index = index;
	}

	public final void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	private boolean isHidden()
	{
		return this.hidden;
	}

	private void setDirty(boolean dirty)
	{
	}

	public final void setBounds(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	private boolean hitTest(int x, int y)
	{
		if (this.hidden)
			return false;

		// Edges count as inside: at x 10 with width 20, any x from 10 to 30 is a hit.
		return this.x <= x && this.x + this.width >= x &&
				this.y <= y && this.y + this.height >= y;
	}

}
