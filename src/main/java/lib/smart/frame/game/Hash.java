/*
 * Returns the SHA-256 digest of the bytes, or an empty array if hashing throws.
 */
package lib.smart.frame.game;

import java.security.MessageDigest;

public class Hash {
	public static byte[] sha256Binary(byte[] dat) {
		byte[] binary;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");// SHA-256でハッシュを作る
			messageDigest.update(dat);
			binary = messageDigest.digest();
		} catch (Exception e) {
			e.printStackTrace();
			binary = new byte[0];
		}
		return binary;
	}
}
