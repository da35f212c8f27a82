/*
 * Mutable event record reused by EventQueue slots, in two forms. setBasic stores a type and three
 * ints and sets full to false; setFull stores a type, four strings, an int, a long time and an int
 * extra, and sets full to true. setBasic blanks the texts but keeps time, and setFull keeps arg2,
 * so check full before reading either field.
 */
package com.rentevo.nexus2.ui;

public final class QueuedEvent
{
	private EventQueue owner;
	private int        type;
	private int        arg1;
	private int        arg2;
	private long       time;
	private int        extra;
	private String     text1;
	private String     text2;
	private String     text3;
	private String     text4;
	/** Set by setFull: the event carries texts and a long, for handleCletEventEx. */
	public boolean     full;

	/**
	 * Starts as an empty basic event with blank texts; full is false by default.
	 */
	public QueuedEvent(EventQueue node)
	{
		type  = 0;
		arg1  = 0;
		arg2  = 0;
		time  = 0L;
		extra = 0;
		text1 = "";
		text2 = "";
		text3 = "";
		text4 = "";
	}

	private QueuedEvent(EventQueue node, int type, int arg1, int arg2,
			int extra)
	{
		this.setBasic(type, arg1, arg2, extra);
	}

	private QueuedEvent(EventQueue node, int type, String str1, String str2,
			String str3, String str4, int arg1, int arg2, int extra)
	{
		this.setFull(type, str1, str2, str3, str4, arg1, arg2, extra);
	}

	public final int getType()
	{
		return this.type;
	}

	public final int getArg1()
	{
		return this.arg1;
	}

	public final int getArg2()
	{
		return this.arg2;
	}

	public final long getTime()
	{
		return this.time;
	}

	public final int getExtra()
	{
		return this.extra;
	}

	public final String getText1()
	{
		// setFull may store null; the text getters then return the string "null" instead.
		return this.text1 == null ? "null" : this.text1;
	}

	public final String getText2()
	{
		return this.text2 == null ? "null" : this.text2;
	}

	public final String getText3()
	{
		return this.text3 == null ? "null" : this.text3;
	}

	public final String getText4()
	{
		return this.text4 == null ? "null" : this.text4;
	}

	public final void setBasic(int type, int arg1, int arg2, int extra)
	{
		this.type  = type;
		this.arg1  = arg1;
		this.arg2  = arg2;
		this.extra = extra;
		this.full  = false;
		this.text1 = "";
		this.text2 = "";
		this.text3 = "";
		this.text4 = "";
	}

	public final void setFull(int type, String text1, String text2,
			String text3, String text4, int arg1, long time, int extra)
	{
		this.type  = type;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.arg1  = arg1;
		this.time  = time;
		this.extra = extra;
		this.full  = true;
	}

}
