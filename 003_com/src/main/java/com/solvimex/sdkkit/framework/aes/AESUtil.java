package com.solvimex.sdkkit.framework.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK server's protocol encryption: AES/ECB/PKCS5Padding under the first 16 bytes of the key
 * (UTF-8, zero-padded), the cipher text as Base64. len is the length of the text to use.
 */
public final class AESUtil {

	public static String s_Encryption(String plain, int len, String key) {
		try {
			byte[] bytes = plain.substring(0, len).getBytes(StandardCharsets.UTF_8);
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(bytes), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * null when the text is not cipher text under this key.
	 */
	public static String s_Decryption(String enc, int len, String key) {
		try {
			byte[] bytes = Base64.decode(enc.substring(0, len), Base64.DEFAULT);
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		return cipher;
	}
}
