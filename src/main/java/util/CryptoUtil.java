package util;

import org.bouncycastle.util.encoders.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto of the Java generation's signed envelope: the nonce and the sign of each request
 * (MD5 over url + nonce + timestamp), MD5 digests, and the AES that carries the {@code data}
 * field and the {@code dataCode} of a 2000 reply under the agreed key {@code comm_str}
 * (AES/CBC/PKCS5Padding, key = the UTF-8 bytes of comm_str, IV = its first 16 bytes, Base64 text).
 * The methods at the end give the same operations under other names, for other callers.
 */
public abstract class CryptoUtil {

    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of letters and digits. */
    public static String randomNonce(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }

    /** The request sign: MD5 (lower-case hex) of the full url, the nonce and the timestamp. */
    public static String buildSign(String url, String nonce, String timestamp) {
        return md5(url + nonce + timestamp);
    }

    /** MD5 of the UTF-8 bytes, lower-case hex. */
    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of a file's content (the app's own apk for the version check); "" if it can't be read. */
    public static String fileHash(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Encrypts text with the agreed key; Base64 of the AES output, or null if the key is unusable. */
    public static String encryptWith(String data, String key) {
        try {
            byte[] out = aes(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encode(out), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** Decrypts Base64 text made by {@link #encryptWith}; null if it does not decrypt under the key. */
    public static String decryptData(String data, String key) {
        try {
            byte[] out = aes(Cipher.DECRYPT_MODE, key, Base64.decode(data));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** AES/CBC/PKCS5Padding with an explicit key and IV (their UTF-8 bytes); Base64 input. */
    public static String decryptAes(String src, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.decode(src)), StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, String key, byte[] input) throws GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(keyBytes, 16)));
        return cipher.doFinal(input);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    // ---- the same operations under other names ----

    public static String generateNonce(int length) {
        return randomNonce(length);
    }

    public static String randomString(int length) {
        return randomNonce(length);
    }

    public static String generateSign(String url, String nonce, String timestamp) {
        return buildSign(url, nonce, timestamp);
    }

    public static String sign(String url, String nonce, String timestamp) {
        return buildSign(url, nonce, timestamp);
    }

    public static String encrypt(String data, String key) {
        return encryptWith(data, key);
    }

    public static String decrypt(String data, String key) {
        return decryptData(data, key);
    }
}
