/*
 * Describes one entry of a zip archive; callers fill the public metadata fields, including
 * localHeaderOffset and dataLength. readLocalHeader must run before openDescriptor, because it
 * reads the entry's local header to set dataOffset, which stays at -1 until then. openDescriptor
 * then exposes a stored entry as a byte range of the archive file.
 */
package com.rentevo.lib.downloader;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class ZipResource {

	private String zipPath;

	public final File zipFile;
	public final String entryName;
	public long crc32;
	public long compressedSize;
	public long uncompressedSize;
	public int compressionMethod;
	public long localHeaderOffset;
	public long dataOffset;
	public long dataLength;

	public ZipResource(String zipPath, File zipFile, String entryName)
	{
		// -1 marks that the local header has not been read yet.
		this.dataOffset = -1L;
		this.entryName = entryName;
		this.zipPath = zipPath;
		this.zipFile = zipFile;
	}

	public final void readLocalHeader(RandomAccessFile file, ByteBuffer buffer)
	{
		long offset = this.localHeaderOffset;
		try
		{
			file.seek(offset);
			// Fills the whole backing array, which must hold at least the 30-byte fixed header and
			// be set to little-endian order, as the zip format stores these fields.
			file.readFully(buffer.array());

			if (67324752 != buffer.getInt(0))
			{
				Log.w("GvZipResource", "didn't find signature at start of lfh");
				throw new IOException();
			}
			// Offsets 26 and 28 hold the name and extra-field lengths, masked to unsigned; with
			// offset 1000, a 12-byte name and 4 extra bytes, dataOffset becomes 1046.
			int nameLen = 0xFFFF & buffer.getShort(26);
			int extLen = 0xFFFF & buffer.getShort(28);
			long start = offset + 30L + nameLen + extLen;
			this.dataOffset = start;
			return;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final long getDataOffset()
	{
		return this.dataOffset;
	}

	public final boolean isStored()
	{
		return this.compressionMethod == 0;
	}

	public final AssetFileDescriptor openDescriptor()
	{
		// Only stored entries qualify, since compressed bytes cannot be read directly as a range;
		// other entries and open failures return null.
		if (this.compressionMethod == 0)
		{
			try
			{
				ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(this.zipFile, 268435456);
				long start = this.dataOffset;
				long length = this.dataLength;
				return new AssetFileDescriptor(descriptor, start, length);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();

			}
		}
			return null;
	}
	
	private String getZipPath()
	{
		return this.zipPath;
	}
    
	public final File getFile()
	{
		return this.zipFile;
	}
}
