/*
 * Ring buffer of preallocated QueuedEvent slots: push fills the slot at writeIndex and advances
 * it, and pop returns the slot at readIndex and advances it, both wrapping from lastIndex back to
 * 0. Type-25 events are thinned, so only every threshold-th one is stored. A popped slot is reused
 * by later pushes, and pop should only be called after isEmpty returns false.
 */
package com.rentevo.nexus2.ui;

public final class EventQueue
{
	/**
	 * Allocated once in the constructor; push overwrites a slot's fields in place rather than
	 * creating new objects.
	 */
	private QueuedEvent[] nodes;
	private int           pendingCount;
	private int           threshold;
	private int           lastIndex;
	private int           readIndex;
	private int           writeIndex;

	public EventQueue(int capacity, int threshold)
	{
		this.readIndex = 0;
		this.writeIndex = 0;
		this.lastIndex = capacity - 1;

		this.nodes = new QueuedEvent[capacity];
		this.pendingCount = 0;

		this.threshold = threshold;

		for (int i = 0; i < capacity; ++i)
			this.nodes[i] = new QueuedEvent(this);
	}

	private synchronized void setThreshold(int value)
	{
		this.threshold = value;
	}

	public final synchronized void reset()
	{
		// Drops all unread events by moving readIndex up to writeIndex.
		this.readIndex = this.writeIndex;
		this.pendingCount = 0;
	}

	public final synchronized void push(int type, int arg1, int arg2,
			int extra)
	{
		int index;

		if (this.writeIndex == this.lastIndex)
		{
			index = this.writeIndex;
			this.writeIndex = 0;

			// With threshold 3, the first two type-25 calls only raise pendingCount and put
			// writeIndex back; the third call is stored and the count resets to 0.
			if (type == 25)
			{
				this.pendingCount++;
				if (this.pendingCount < this.threshold)
				{
					this.writeIndex = index; // put-back index
					return;
				}
				// initializing
				this.pendingCount = 0;
			}

			this.nodes[index].setBasic(type, arg1, arg2, extra);
		}
		else
		{
			index = this.writeIndex;
			this.writeIndex++;

			// Same thinning as in the wrap branch.
			if (type == 25)
			{
				this.pendingCount++;
				if (this.pendingCount < this.threshold)
				{
					this.writeIndex = index; // put-back index
					return;
				}
				// initializing
				this.pendingCount = 0;
			}

			this.nodes[index].setBasic(type, arg1, arg2, extra);
		}
	}

	public final synchronized void push(int type, String str1, String str2,
			String str3, String str4, int arg1, long arg2, int extra)
	{
		int index;

		if (this.writeIndex == this.lastIndex)
		{
			index = this.writeIndex;
			this.writeIndex = 0;

			if (type == 25)
			{
				this.pendingCount++;
				if (this.pendingCount < this.threshold)
				{
					this.writeIndex = index; // put-back index
					return;
				}
				// initializing
				this.pendingCount = 0;
			}
			this.nodes[index].setFull(type, str1, str2, str3, str4, arg1,
					arg2, extra);
		}
		else
		{
			index = this.writeIndex;
			this.writeIndex++;

			if (type == 25)
			{
				this.pendingCount++;
				if (this.pendingCount < this.threshold)
				{
					this.writeIndex = index; // put-back index
					return;
				}
				// initializing
				this.pendingCount = 0;
			}
			this.nodes[index].setFull(type, str1, str2, str3, str4, arg1, arg2,
					extra);
		}
	}

	/**
	 * Returns the slot itself, not a copy of it.
	 */
	public final synchronized QueuedEvent pop()
	{
		int index = this.readIndex;

		if (this.readIndex == this.lastIndex)
			this.readIndex = 0;
		else
			this.readIndex++;

		return this.nodes[index];
	}

	public final boolean isEmpty()
	{
		return this.readIndex == this.writeIndex;
	}

	/**
	 * With capacity 14, read 0 and write 13 counts as full, as does read 5 and write 4; equal
	 * indices take the else branch and are not full.
	 */
	public final boolean isFull()
	{
		if (this.readIndex < this.writeIndex)
		{
			if (this.writeIndex - this.readIndex == this.lastIndex)
				return true;
		}
		else
		{
			if (this.writeIndex + 1 == this.readIndex)
				return true;
		}

		return false;
	}

}
