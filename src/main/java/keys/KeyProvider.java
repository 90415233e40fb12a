package keys;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.TVApplication;

/**
 * Gives the RSA public key (Base64 X.509 text) that checks the server's replies. The app's own
 * key is the setting {@code config_rsa_public_key} (res/values/crypto.xml); the server holds the
 * private half.
 */
public abstract class KeyProvider {

    /** The app's checking key; {@code keyBoolean} is the caller's "use the checking key" flag. */
    public static String getKey(boolean keyBoolean) {
        return TVApplication.getInstance().getString(R.string.config_rsa_public_key);
    }

    /** The key a caller was given (a build's own key) when it asks for the checking key, else the app's key. */
    public static String getPublicKey(boolean keyBoolean, String publicKey) {
        if (keyBoolean && publicKey != null) {
            return publicKey;
        }
        return getKey(keyBoolean);
    }
}
