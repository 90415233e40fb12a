package util;

import java.security.Key;
import java.security.interfaces.RSAKey;

import utils.RsaUtils;

import javax.crypto.Cipher;

/**
 * RSA encryption for the key agreement: the payload (agree_str, comm_str, sign) is encrypted
 * with the server's public key (RSA/ECB/PKCS1Padding, in blocks of key length - 11 bytes), so
 * only the holder of the private key learns comm_str.
 */
public abstract class CipherUtil {

    /** The public key from its Base64 X.509 text. */
    public static Key toKey(String publicKey) throws Exception {
        return RsaUtils.getPublicKey(publicKey);
    }

    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return RsaUtils.inBlocks(cipher, data, (((RSAKey) key).getModulus().bitLength() + 7) / 8 - 11);
    }
}
