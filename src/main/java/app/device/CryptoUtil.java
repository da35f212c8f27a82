package app.device;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

	private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/**
	 * @param key String
	 * @param toEncrypt: data to encrypt
	 * @return encrypted data (BASE64)
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws NoSuchPaddingException 
	 */
	private static String encryptBlowfish(String key, String toEncrypt, String format) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {		
		byte[] kb = key.getBytes();
		
		// Create key  
		SecretKeySpec secretKeySpec = new SecretKeySpec(kb, "Blowfish");  
	
		// Create cipher  
		Cipher cipher = Cipher.getInstance("Blowfish");  
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);  

		byte[] out = cipher.doFinal(toEncrypt.getBytes());  
		
		
		// return encoded data
		if((format !=null) && format.equalsIgnoreCase("hex")) {
			return CryptoUtil.toHex(out);
		}
		else {
			return CryptoUtil.toBase64(out);	
		}
		
	}  
	
	/**
     * Perform encrypt data by using key
     * 
     * @param key String
     * @param toEncrypt: data to encrypt
     * @return encrypted data (BASE64)
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchPaddingException 
     */
    public static String encryptBlowfish(String key, String toEncrypt) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, UnsupportedEncodingException {      
        byte[] kb = key.getBytes();
        
        // Create key  
        SecretKeySpec secretKeySpec = new SecretKeySpec(kb, "Blowfish");  
    
        // Create cipher  
        Cipher cipher = Cipher.getInstance("Blowfish");  
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);  

        byte[] out = cipher.doFinal(toEncrypt.getBytes());  
        

        // return encoded data
        String format = "";
        if(format != null && format.equalsIgnoreCase("hex")) {
            return CryptoUtil.toHex(out);
        }
        else {
            return CryptoUtil.toBase64(out);    
        }
        
    }
	
	/**
	 * Performs decript data by using key
	 * @param key String
	 * @param toDecrypt encoded data (BASE64)
	 * @return descripted data
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws NoSuchPaddingException 
	 */
	private static String decryptBlowfish(String key, String toDecrypt) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {  
		// Create byte array from base64 encoded string  
		byte[] code = CryptoUtil.fromBase64(toDecrypt);
		byte[] kb = key.getBytes();

		// Create key  
		SecretKeySpec secretKeySpec = new SecretKeySpec(kb, "Blowfish");  

		// Create cipher  
		Cipher cipher = Cipher.getInstance("Blowfish");  
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);  

		byte[] out = cipher.doFinal(code);  

		// Decrypt cipher  
		String decryptedString = new String(out);  

		return decryptedString;
	}  

	private static String toBase64(byte[] in) {
		return toBase64(in, true);
	}
	
	public static String toBase64(byte[] in, boolean flg) {

		String digits = BASE64_CHARS;
		StringBuffer bits = new StringBuffer();

		for(int i = 0; i < in.length; i++) {
			bits.append(String.format("", Integer.parseInt(Integer.toBinaryString(in[i]&0xff))));
		}

		while(bits.length() % 6 != 0) {
			bits.append("0");
		}

		StringBuffer sb = new StringBuffer();

		for(int i = 0; i <= bits.length() - 6; i += 6) {
			int num = Integer.valueOf(bits.substring(i, i+6), 2);
			sb.append(digits.substring(num, num+1));
		}

		while(sb.length() % 4 != 0) {
			sb.append("=");
		}

		String result = sb.toString();

		if(flg) {
			for(int i=0;i<searchChars.length;i++) {
				result = result.replace(searchChars[i], replacementChars[i]);
			}
		} else {
			return result;
		}


		return result;
	}
	
	private static String encryptDes(String key, String str, String format) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecretKeySpec desKey = new SecretKeySpec(key.getBytes(),"DES"); 

		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding","");
		cipher.init(Cipher.ENCRYPT_MODE, desKey);
		byte[] cleartext = str.getBytes();
		byte[] ciphertext = cipher.doFinal(cleartext);

		if(format != null && format.equalsIgnoreCase("hex")) {
			return CryptoUtil.toHex(ciphertext);
		}
		else {
			return CryptoUtil.toBase64(ciphertext);	
		}		
	}
	
    /**
     * Perform encrypt data by using key
     * @param key String
     * @param str: data to encrypt
     * @return encrypted data
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchPaddingException 
     * @throws NoSuchProviderException 
     */
    public static String encryptDes(String key, String str) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec desKey = new SecretKeySpec(key.getBytes(),"DES"); 

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding","");
        cipher.init(Cipher.ENCRYPT_MODE, desKey);
        byte[] cleartext = str.getBytes();
        byte[] ciphertext = cipher.doFinal(cleartext);

        String format = "";
        if(format != null && format.equalsIgnoreCase("hex")) {
            return CryptoUtil.toHex(ciphertext);
        }
        else {
            return CryptoUtil.toBase64(ciphertext); 
        }
    }
    
    /**
     * Performs decript data by using key
     * @param key String
     * @param toDecrypt encoded data (BASE64)
     * @return descripted data
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchPaddingException 
     */
    private static String decryptDes(String key, String toDecrypt) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{  
        // Create byte array from base64 encoded string  
        byte[] code = CryptoUtil.fromBase64(toDecrypt);
        byte[] kb = key.getBytes();

        // Create key  
        SecretKeySpec secretKeySpec = new SecretKeySpec(kb, "DES");  

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");  
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);  

        byte[] out = cipher.doFinal(code);  

        // Decrypt cipher  
        String decryptedString = new String(out);  

        return decryptedString;
    }  

    private static final char searchChars[] = {};
	private static final char replacementChars[] = {};

	private static byte[] fromBase64(String str) {
		for(int i=0;i<searchChars.length;i++) {
			str = str.replace(replacementChars[i], searchChars[i]);
		}

		if(str.indexOf("=") > 0) {
			str = str.substring(0, str.indexOf("="));
		}

		char[] digits = BASE64_CHARS.toCharArray();

		StringBuffer bits = new StringBuffer();
		for(int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);

			for(int j = 0; j < digits.length; j++) {
				if(c == digits[j]) {
					bits.append(String.format("", Integer.parseInt(Integer.toBinaryString(j))));
					break;
				}
			}
		}

		byte result[] = new byte[bits.length() / 8];
		for(int i = 0; i <= bits.length() - 8; i+=8) {
			String by = bits.substring(i, i+8);
			int val = Integer.parseInt(by, 2);
			result[i/8] = new Integer(val).byteValue();
		}

		return result;
	}
	
	private static String toHex(byte[] in) {
		StringBuffer sb = new StringBuffer();

		for(int i=0;i<in.length;i++) {
			sb.append(String.format("", (in[i] & 0xff)));
		}

		return sb.toString();
	}
}
