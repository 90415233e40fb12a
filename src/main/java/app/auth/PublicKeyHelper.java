package app.auth;

import keys.KeyProvider;
import util.CryptoUtil;

/**
 * The RSA public key as the request builders send or use it. {@code forCipher} true gives the key
 * text itself (for CipherUtil.toKey in the key agreement); false gives its MD5, the "public" field
 * of the version check, by which the server tells which key the app holds (rsaUpdate / 1006).
 * A null key means the app's own key from KeyProvider.
 */
public abstract class PublicKeyHelper {

    public static String getPublicStr(boolean forCipher) {
        return getPublicStr(forCipher, null);
    }

    public static String getPublicStr(boolean forCipher, String publicKey) {
        String key = KeyProvider.getPublicKey(true, publicKey);
        return forCipher ? key : CryptoUtil.md5(key);
    }
}
