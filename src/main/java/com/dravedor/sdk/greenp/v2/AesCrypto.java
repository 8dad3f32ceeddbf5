/*
 * Decrypts a Base64 string with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the
 * key and the shared iv. The loaders pass its result to HttpRequestTask as the request target.
 */
package com.dravedor.sdk.greenp.v2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	
	/**
	 * Every decrypt call uses this one array as its IV.
	 */
	public static byte[] iv = new byte[] {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06 };
	
	/**
	 * Base64 AES/CBC 암호문을 복호화, 실패시 빈 문자열
	 */
	public static String decrypt(String ciphered, String key) {
		try {
			byte[] encrypted = Base64.decode(ciphered.getBytes(), Base64.DEFAULT);
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");			
			cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(iv));
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			Logger.e(e);
		}
		// Any failure, such as bad Base64, a key length AES rejects or bad padding, ends here with
		// an empty string instead of an exception.
		return "";
	}

}
