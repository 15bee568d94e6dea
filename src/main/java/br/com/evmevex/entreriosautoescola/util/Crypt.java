package br.com.evmevex.entreriosautoescola.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Crypt {

	/**
	 * Returns the SHA-1 of the text's UTF-8 bytes as lowercase hex.
	 */
	public static String sha1(String texto) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] hash = MessageDigest.getInstance("SHA-1").digest(texto.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			// %02x pads single digits, so 10 becomes 0a; a negative byte prints unsigned, so -1
			// becomes ff. The output is always 40 chars.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
