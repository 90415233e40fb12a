/*
 * Decrypts an AES string with a key and IV held as Base64 literals. Any exception is swallowed,
 * and the method then returns null.
 */
package app.auth;

import org.bouncycastle.util.encoders.Base64;

import util.CryptoUtil;

public abstract class CryptoHelper {

    public static String decrypt(String src) {
        String key = new String(Base64.decode("Y29uY2hodWlzaGkxMjM0NQ=="));
        String iv = new String(Base64.decode("MTIzNDVjb25jaGh1aXNoaQ=="));

        String decrypted = null;
        try {
            decrypted = CryptoUtil.decryptAes(src, key, iv);
        } catch (Exception e) {
        }
        return decrypted;
    }
}
