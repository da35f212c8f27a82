/*
 * Encrypts text with AES in CBC mode without cipher padding, after padding the text with spaces to
 * a multiple of 16 bytes, and decrypts hex-encoded ciphertext back to raw bytes. The constructor
 * turns hex strings for IV and key into specs and obtains one Cipher that encrypt and decrypt
 * reinitialise before each use. Static helpers convert bytes to lowercase hex and back, and
 * Base64-encode or decode strings with the Android codec.
 */
package com.rentevo.nexus2.cpi;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesHexCipher {

	private IvParameterSpec ivSpec;
	private SecretKeySpec keySpec;
	private Cipher cipher;
	
	private String ivHex;
	private String keyHex;
	
	public AesHexCipher(String ivHex, String keyHex) {
		
		this.ivHex = ivHex;
		this.keyHex = keyHex;
		
		// hexToBytes reads two characters per byte, so "0a1b" gives {0x0a, 0x1b}; AES CBC needs a
		// 16-byte IV, so ivHex must be 32 hex characters.
		ivSpec = new IvParameterSpec(hexToBytes(this.ivHex));
		keySpec = new SecretKeySpec(hexToBytes(this.keyHex), "AES");

		try {
			// If the transformation is unavailable the exception is only printed and cipher stays
			// null.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}

	public final byte[] encrypt(String text) throws Exception{
		if(text == null || text.length() == 0)
			throw new Exception("Empty string");

		byte[] encrypted = null;

		try {
			// Reinitialising with the same key and IV restarts the CBC chain, so identical text
			// always yields identical ciphertext.
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			String parameter = padWithSpaces(text);
			// Padding measured the byte length with the same default-charset getBytes call, so the
			// input here is a multiple of 16 bytes as NoPadding requires.
			encrypted = cipher.doFinal(parameter.getBytes());
		} catch (Exception e) {
			throw new Exception("[encrypt] " + e.getMessage());
		}
		
		return encrypted;
	}
	
	public final byte[] decrypt(String code) throws Exception{
		if(code == null || code.length() == 0)
			throw new Exception("Empty string");

		byte[] decrypted = null;

		try {
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			// The input is hex text; the decrypted bytes still carry the trailing pad spaces.
			decrypted = cipher.doFinal(hexToBytes(code));
		} catch (Exception e) {
			throw new Exception("[decrypt] " + e.getMessage());
		}
		
		return decrypted;
	}
	
	public static String toHex(byte[] bytes) {
		if(bytes == null){
			return null;
		}
		
		String hex = "";
		for(byte bt : bytes){
			// Masking maps negative bytes into 0..255, e.g. (byte)-1 becomes 255 and gives "ff";
			// values under 16 get a leading zero, so 10 gives "0a" and every byte takes two
			// characters.
			int b = ((int) bt) & 0xFF;
			if(b < 16){
				hex += "0" + Integer.toHexString(bt & 0xFF);
			}else{
				hex += Integer.toHexString(bt & 0xFF);
			}
		}

		return hex;
	}
	
	private static byte[] hexToBytes(String hex) {
		if(hex == null || hex.length() < 2){
			return null;
		}

		byte[] bytes = new byte[hex.length() / 2];
		for(int i = 0; i < bytes.length; i++){
			// i << 1 is 2*i, so byte i comes from characters 2i and 2i+1; a trailing odd character
			// is dropped because the length is halved with integer division.
			int value = Integer.parseInt(hex.substring(i << 1, (i << 1) + 2), 16);
			bytes[i] = (byte) value;
		}
		
		return bytes;
	}
	
	// NoPadding cipher: pad with spaces up to the next multiple of 16 (always at least one)
	private static String padWithSpaces(String s){
		int length = s.getBytes().length;
		// Example: 20 bytes gives div 2 and 12 spaces for 32 bytes; exactly 16 bytes gives div 2
		// and a full extra block of 16 spaces.
		int div = (length / 16) + 1;
		int padding = (div * 16) - length;
		
		for(int i = 0; i < padding; i++){
			s += " ";
		}
		return s;
	}

	private static byte[] base64EncodeBytes(byte[] bytes){
		// NO_WRAP keeps the output on one line, so it can be stored as a single preference string.
		return android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
	}
	
	private static byte[] base64DecodeBytes(byte[] bytes){
		return android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
	}
	
	public static String base64EncodeString(String encString){
		byte[] bytes = base64EncodeBytes(encString.getBytes());
		return new String(bytes);
	}

	public static String base64DecodeString(String encString){
		byte[] bytes = encString.getBytes();
		return new String(base64DecodeBytes(bytes));
	}
	
}
