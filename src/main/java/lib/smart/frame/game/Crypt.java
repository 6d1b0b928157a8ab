/*
 * Static AES-CBC helpers without padding that turn every failure into an empty array.
 */
package lib.smart.frame.game;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypt {
    /**
     * With NoPadding the input length must be a multiple of 16 bytes, and the IV must be 16 bytes.
     * The key may be 16, 24 or 32 bytes. Any exception is printed and an empty array is returned,
     * which is the same value an empty input yields.
     */
    public static byte[] AES256_CBC_NoPadding_Decrypt(byte[] cipherData, byte[] decryptKey, byte[] aesIV) {
        byte[] result = new byte[0];
        try {
            SecretKeySpec skey = new SecretKeySpec(decryptKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(aesIV);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skey, iv);

            result = cipher.doFinal(cipherData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Encrypting 20 bytes throws inside doFinal, because 20 is not a multiple of 16, so callers
     * must pad the plaintext themselves.
     */
    public static byte[] AES256_CBC_NoPadding_Encrypt(byte[] plainData, byte[] encryptKey, byte[] aesIV) {
        byte[] result = new byte[0];
        try {
            SecretKeySpec skey = new SecretKeySpec(encryptKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(aesIV);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);

            result = cipher.doFinal(plainData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
