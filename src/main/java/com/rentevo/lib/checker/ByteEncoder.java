package com.rentevo.lib.checker;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * Bytes as text: Base64 without line breaks. checksum gives the hex SHA-1 of a text, the form in
 * which the checker stores a list's checksum.
 */
public final class ByteEncoder {

	private ByteEncoder() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static String checksum(String text) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
