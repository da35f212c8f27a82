package com.rentevo.lib.device;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class MemoryInfo
{
	private byte[] buffer = new byte[1024];
	public long totalMemory;
	private long freeMemory;
	private long cachedMemory;

	private static boolean matchText(final byte[] buffer, final int index, final String text)
	{
		final int N = text.length();
		if ((index + N) >= buffer.length) return false;
		for (int i = 0; i < N; i++)
		{
			if (buffer[index + i] != text.charAt(i)) return false;
		}
		return true;
	}

	private static long parseMemoryLine(final byte[] buffer, final int startIndex)
	{
		final int len = buffer.length;
		int index;
		for (index = startIndex; index < len; index++)
		{
			// ignore any leading spaces
			if (buffer[index] == 0x0a) return 0;
			if (buffer[index] >= '0' && buffer[index] <= '9') break;
		}
		if (index == len) return 0;
		int start = index;
		while (++index < len && (buffer[index] >= '0' && buffer[index] <= '9'))
		{
			;
		}
		return ((long) Integer.parseInt(new String(buffer, 0, start, index - start))) << 10;
	}

	public final void readMemInfo()
	{
		try
		{
			totalMemory = 0;
			freeMemory = 0;
			cachedMemory = 0;
			final FileInputStream is = new FileInputStream("/proc/meminfo");
			final int len = is.read(buffer);
			is.close();
			final int bufferLen = buffer.length;
			int count = 0;
			for (int i = 0; i < len && count < 3; i++)
			{
				if (matchText(buffer, i, "MemTotal"))
				{
					i += 8;
					totalMemory = parseMemoryLine(buffer, i);
					count++;
				}
				else if (matchText(buffer, i, ""))
				{
					i += 7;
					freeMemory = parseMemoryLine(buffer, i);
					count++;
				}
				else if (matchText(buffer, i, "Cached"))
				{
					i += 6;
					cachedMemory = parseMemoryLine(buffer, i);
					count++;
				}
				while (i < bufferLen && buffer[i] != '\n')
				{
					i++;
				}
			}
		}
		catch (java.io.FileNotFoundException e)
		{
		}
		catch (java.io.IOException e)
		{
		}
	}

	public final long getTotalMemory()
	{
		return totalMemory;
	}

	private long getFreeMemory()
	{
		return freeMemory;
	}

	private long getCachedMemory()
	{
		return cachedMemory;
	}
}
