/*
 * Describes one entry of a zip archive: its CRC, sizes, compression method, name and offsets, plus
 * the archive's path and File. Call readLocalHeader once localHeaderOffset is set; it computes
 * dataOffset, which openAssetFileDescriptor needs to expose a stored entry as a slice of the
 * archive. Without that call, dataOffset stays -1 (three-argument constructor) or 0 (no-argument
 * constructor). The static helpers parse numbers and booleans from loosely formatted strings and
 * fall back to a default on blank input.
 */
package com.android.vending.zip;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ZipEntryInfo {
    public long crc32;
    public long uncompressedSize;
    public long compressedSize;
    public int compressionMethod;
    public String entryName;
    public long modTime;
    public long localHeaderOffset;
    public String zipPath;
    public File zipFile;
    /**
     * Byte position of the entry's data inside the archive, valid only after readLocalHeader
     * succeeds.
     */
    public long dataOffset;

    /**
     * Accepts only strings made entirely of digits once trimmed, so " 42 " gives 42 while "-5" or
     * "4a" give defValue; a digit run beyond int range makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int parseIntOrDefault(String str, int defValue) {
        if (str == null || str.trim().length() == 0) {
            return defValue;
        }
        str = str.trim();
        for (int i = 0; i < str.length(); ++i) {
            if (!Character.isDigit(str.charAt(i))) {
                return defValue;
            }
        }
        return Integer.parseInt(str);
    }

    /**
     * Looks at the first character only, so "yes" and "True" give true, "no" gives false, and "1"
     * gives defValue.
     */
    private static boolean parseBoolean(String str, boolean defValue) {
        if (str == null || str.trim().length() == 0) {
            return defValue;
        }
        str = str.trim();
        char firstChar = str.charAt(0);
        if (firstChar == 't' || firstChar == 'T' || firstChar == 'Y' || firstChar == 'y') {
            return true;
        } else if (firstChar == 'n' || firstChar == 'N' || firstChar == 'f' || firstChar == 'F') {
            return false;
        } else {
            return defValue;
        }
    }

    // Parses the first run of digits (with a directly preceding '-') found anywhere in the string.
    private static int parseFirstInt(String str, int defValue) {
        if (str == null || str.trim().length() == 0) {
            return defValue;
        }
        str = str.trim();
        int end;

        int start = -1;
        for (int i = 0; i < str.length(); ++i) {
            if (Character.isDigit(str.charAt(i))) {
                start = i;
                break;
            }
        }
        if (start >= 0) {
            for (end = start + 1; end < str.length(); ++end) {
                if (!Character.isDigit(str.charAt(end))) {
                    break;
                }
            }
            // Example: "abc-12x" finds '1' at index 4 and ends at 6, then steps back to the '-' at
            // 3 to parse "-12".
            if (start > 0 && str.charAt(start-1) == '-') {
                --start;
            }
            defValue = Integer.parseInt(str.substring(start, end));
        }

        return defValue;
    }

    /**
     * Uses the same scan as parseFirstInt and returns only that int: "x=7;" gives 7, and a string
     * with no digit returns defValue.
     */
    public static int parseIntArg(String str, int defValue, int[] radix, boolean requireLong) {
        if (str == null || str.trim().length() == 0) {
            return defValue;
        }
        str = str.trim();
        int i;
        int end;
        String parse;

        int start = -1;
        for (i = 0; i < str.length(); ++i) {
            if (Character.isDigit(str.charAt(i))) {
                start = i;
                break;
            }
        }
        if (start >= 0) {
            for (end = start + 1; end < str.length(); ++end) {
                if (!Character.isDigit(str.charAt(end))) {
                    break;
                }
            }
            if (start > 0 && str.charAt(start-1) == '-') {
                --start;
            }
            parse = str.substring(start, end);
            defValue = Integer.parseInt(parse);
        }

        return defValue;
    }

    /**
     * Expects a non-null string; an empty one gives Integer 0.
     */
    private static Number parseAnyNumber(String value) {
        Number old = 0;
        double r;
        int radix;
        int e;
        long num;

        if (value.length() == 0) {
            return old;
        } else {
            if (value.charAt(0) == '+') {
                value = value.substring(1);
            }
            if (value.matches("(\\+|-)?Infinity")) {
                if (value.startsWith("-")) {
                    return Double.valueOf(Double.NEGATIVE_INFINITY);
                } else {
                    return Double.valueOf(Double.POSITIVE_INFINITY);
                }
            } else if (value.indexOf('.') != -1 || value.equals("-0")) {
                return Double.valueOf(value);
            } else if (value.toLowerCase().indexOf("0x") >= 0) {
                radix = 16;
                // The flag is true when there is no leading '-'; it picks the sign multiplier and,
                // through maxLen, whether 2 or 3 prefix characters are skipped.
                boolean neg = value.charAt(0) != '-';
                // Skips "0x" (index 2) or "-0x" (index 3)
                int maxLen = (int)((neg ? 1 : -1) * -0.5+2.5);
                // Example: "0x1F" skips 2 characters and parses "1F" as Integer 31; "-0x10" skips
                // 3 characters and parses "10", times -1 gives -16. More than 9 characters makes a
                // Long, and more than 17 throws.
                if (value.length() > 17) {
                    throw new RuntimeException("Can't handle a number this big: "+value);
                } else if (value.length() > 9) {
                    num = Long.valueOf(value.substring(maxLen), radix);
                    return Long.valueOf((neg ? 1 : -1) * num);
                } else {
                    num = Integer.valueOf(value.substring(maxLen), radix);
                    return Integer.valueOf((neg ? 1 : -1) * (int)num);
                }
            }
            // Example: "15e3" gives 15.0 times 10^3, boxed as Double 15000.0.
            e = value.toLowerCase().indexOf('e');
            if (e > 0) {
                r = Double.parseDouble(value.substring(0, e));
                return r * Math.pow(10, Integer.parseInt(value.substring(e + 1)));
            } else if (value.length() > 17) {
                return Double.valueOf(value);
            } else if (value.length() > 9) {
                return Long.valueOf(value);
            } else {
                return Integer.valueOf(value);
            }
        }
    }

    /**
     * Extracts the first number embedded in text. Example: "v-3.25x" finds '3', includes the '-'
     * before it, consumes ".25", sets the flag, and returns Double -3.25.
     */
    private static Number parseNumberFromString(String value, Number defOld) {
        String p;
        if (value == null || value.trim().length() == 0) {
            return defOld;
        } else {
            value = value.trim();
            boolean neg = false;

            int startPos = -1;
            for (int i = 0; i < value.length();++i) {
                if (Character.isDigit(value.charAt(i))) {
                    startPos = i;
                    break;
                }
            }
            if (startPos >= 0) {
                int endpos = startPos + 1;
                for (; endpos < value.length(); ++endpos) {
                    if (!Character.isDigit(value.charAt(endpos))) {
                        break;
                    }
                }
                // A '.' just before the digits, as in ".5", is included and sets the flag, so the
                // result is Double 0.5.
                if (startPos > 0 && value.charAt(startPos-1) == '.') {
                    neg = true;
                    --startPos;
                }
                if (startPos > 0 && value.charAt(startPos-1) == '-') {
                    startPos--;
                }
                if (endpos < value.length() && value.charAt(endpos) == '.') {
                    for (neg = true, ++endpos; endpos < value.length() && Character.isDigit(value.charAt(endpos)); ++endpos) {}
                }
                // Only an uppercase 'E' followed directly by digits is taken as an exponent; "2E5"
                // yields Double 200000.0.
                if (endpos < value.length() && value.charAt(endpos) == 'E') {
                    for (neg = true, ++endpos; endpos < value.length() && Character.isDigit(value.charAt(endpos)); ++endpos) {}
                }
                p = value.substring(startPos, endpos);
                if (neg || p.length() > 17) {
                    return Double.valueOf(p);
                } else if (p.length() > 10 || Long.parseLong(p) > Integer.MAX_VALUE) {
                    return Long.valueOf(p);
                } else {
                    return Integer.valueOf(p);
                }
            }
        }
        return defOld;
    }

    /**
     * Reads an optional '-' followed by the longest run of characters valid in the radix, e.g.
     * "-ff zz" in radix 16 gives Long -255; null or blank gives Double NaN.
     */
    private static Number parseRadixNumber(String number, int radix) {
        String p;
        long parsedNum;
        if (number == null) {
            return Double.NaN;
        } else {
            number = number.trim();
            if (number.length() == 0) {
                return Double.NaN;
            } else {
                int beg = 0;
                if (number.charAt(0) == '-') {
                    beg = 1;
                }
                int e = beg;
                for (e = beg; e < number.length() && Character.digit(number.charAt(e), radix) != -1; ++e) {}
                p = number.substring(0, e);
                // If no valid digit follows, p is "" or "-", Long.valueOf throws, and NaN is
                // returned instead.
                try {
                    parsedNum = Long.valueOf(p, radix);
                } catch (Exception ex) {
                    return Double.NaN;
                }
                return parsedNum;
            }
        }
    }

    public ZipEntryInfo(String zipPath, File zipFile, String entryName) {
        // -1 marks the offset as not yet computed by readLocalHeader.
        this.dataOffset = -1;

        this.entryName = entryName;
        this.zipPath = zipPath;
        this.zipFile = zipFile;
    }

    private long getDataOffset() {
        return dataOffset;
    }

    public final boolean isStored() {
        return compressionMethod == 0;
    }

    /**
     * Only stored entries work, because their bytes in the archive are the file bytes, so the
     * descriptor spans compressedSize bytes from dataOffset. Returns null for compressed entries
     * or when the archive cannot be opened.
     */
    public final AssetFileDescriptor openAssetFileDescriptor() {
        if (compressionMethod == 0) {
            try {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(zipFile, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(fd, dataOffset, compressedSize);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final String getZipPath() {
        return zipPath;
    }

    public final File getZipFile() {
        return zipFile;
    }

    public ZipEntryInfo() {

    }

    /**
     * readFully fills the whole backing array, so header must be at least 30 bytes long and set to
     * little-endian order, which zip fields use, for the signature and length reads to match.
     */
    public final void readLocalHeader(RandomAccessFile zipFile, ByteBuffer header) {
        long seekOffset = this.localHeaderOffset;

        try {
            zipFile.seek(seekOffset);
            zipFile.readFully(header.array());

            // On a signature mismatch, the thrown IOException is caught below and dataOffset keeps
            // its previous value.
            if (header.getInt(0) != 0x04034b50) {
                Log.w("zipro", "didn't find signature at start of lfh");
                throw new IOException();
            }

            // Data follows the 30-byte local header, the file name and the extra field
            this.dataOffset = seekOffset + 30 + (header.getShort(26) & 65535) + (header.getShort(28) & 65535);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
