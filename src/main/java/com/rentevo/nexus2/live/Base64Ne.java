package com.rentevo.nexus2.live;

import com.rentevo.lib.checker.ByteEncoder;

/**
 * Bytes as Base64 text without line breaks, the form in which FriendDataManager stores contacts.
 */
public final class Base64Ne {

	private Base64Ne() {
	}

	public static String encode(byte[] data) {
		return ByteEncoder.encode(data);
	}

	public static byte[] decode(String text) {
		return ByteEncoder.decode(text);
	}
}
