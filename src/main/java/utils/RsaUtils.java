package utils;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the public key the app holds: reads it from its Base64 X.509 text and opens data the
 * server encrypted with the matching private key (RSA/ECB/PKCS1Padding, one block per key length,
 * so longer replies come as several blocks).
 */
public abstract class RsaUtils {

    public static PublicKey getPublicKey(String publicKey) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    public static byte[] decryptByPublicKey(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return inBlocks(cipher, data, (((RSAKey) publicKey).getModulus().bitLength() + 7) / 8);
    }

    /** Runs the cipher over the data in blocks of at most block bytes (RSA takes one block at a time). */
    public static byte[] inBlocks(Cipher cipher, byte[] data, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
