package com.dravator.des;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES in CBC mode with PKCS5 padding; the first 8 bytes of the UTF-8 key are both the key and the
 * IV. Cipher texts are Base64 text. The server encrypts the FTP settings this way.
 */
public class DESUtils {

	public static String encryptDES(String text, String key) throws Exception {
		byte[] data = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(data);
	}

	public static String decryptDES(String text, String key) throws Exception {
		// A wrong key or damaged text usually fails here with BadPaddingException; text that is
		// not Base64 throws IllegalArgumentException.
		byte[] data = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text));
		return new String(data, "UTF-8");
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		// Only the first 8 bytes count; a key under 8 UTF-8 bytes makes DESKeySpec throw
		// InvalidKeyException.
		byte[] keyBytes = key.getBytes("UTF-8");
		DESKeySpec keySpec = new DESKeySpec(keyBytes);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The IV is those same 8 key bytes.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec), new IvParameterSpec(keyBytes, 0, 8));
		return cipher;
	}
}
