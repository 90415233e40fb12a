package util;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption for the key agreement: the payload (agree_str, comm_str, sign) is encrypted
 * with the server's public key (RSA/ECB/PKCS1Padding, in blocks of key length - 11 bytes), so
 * only the holder of the private key learns comm_str.
 */
public abstract class CipherUtil {

    /** The public key from its Base64 X.509 text. */
    public static Key toKey(String publicKey) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
