package com.rentevo.lib.downloader;

import com.android.vending.zip.ZipEntryInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The expansion archive: its entries by name, each with where its data starts in the file (so a
 * stored entry can be handed out as a file descriptor), and a stream of any entry.
 */
final class ExpansionZipFile {

	final HashMap<String, ZipEntryInfo> entries = new HashMap<String, ZipEntryInfo>();
	private final ZipFile zip;

	ExpansionZipFile(String path) throws IOException {
		File file = new File(path);
		zip = new ZipFile(file);
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			// The end record (22 bytes and a comment) gives where the central directory starts.
			long end = raf.length() - 22;
			long stop = Math.max(0, end - 65535);
			ByteBuffer buf = ByteBuffer.allocate(46).order(ByteOrder.LITTLE_ENDIAN);
			while (end >= stop) {
				raf.seek(end);
				raf.readFully(buf.array(), 0, 22);
				if (buf.getInt(0) == 0x06054b50) break;
				end--;
			}
			if (end < stop) throw new IOException("no end of central directory in " + path);
			int count = buf.getShort(10) & 0xffff;
			long offset = buf.getInt(16) & 0xffffffffL;
			ByteBuffer header = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
			for (int i = 0; i < count; i++) {
				raf.seek(offset);
				raf.readFully(buf.array(), 0, 46);
				if (buf.getInt(0) != 0x02014b50) throw new IOException("bad central directory in " + path);
				int nameLength = buf.getShort(28) & 0xffff;
				byte[] name = new byte[nameLength];
				raf.readFully(name);
				ZipEntryInfo entry = new ZipEntryInfo(path, file, new String(name, "UTF-8"));
				entry.compressionMethod = buf.getShort(10) & 0xffff;
				entry.modTime = buf.getInt(12) & 0xffffffffL;
				entry.crc32 = buf.getInt(16) & 0xffffffffL;
				entry.compressedSize = buf.getInt(20) & 0xffffffffL;
				entry.uncompressedSize = buf.getInt(24) & 0xffffffffL;
				entry.localHeaderOffset = buf.getInt(42) & 0xffffffffL;
				entry.readLocalHeader(raf, header);
				entries.put(entry.entryName, entry);
				offset += 46 + nameLength + (buf.getShort(30) & 0xffff) + (buf.getShort(32) & 0xffff);
			}
		} finally {
			raf.close();
		}
	}

	/** Null when the archive has no entry of that name. */
	InputStream getInputStream(String name) throws IOException {
		ZipEntry entry = zip.getEntry(name);
		return entry == null ? null : zip.getInputStream(entry);
	}
}
