/*
 * Builds the parameters for the key agreement call, which hands the client's comm_str to the
 * server. The agreement string, comm_str and signature are encrypted with a public key through
 * CipherUtil and then Base64-encoded, instead of being encrypted with comm_str as the other
 * builders do. The two methods differ only in where the public key and comm_str come from.
 */
package app.auth;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import config.ConfigManager;
import util.CipherUtil;
import util.CryptoUtil;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;

public abstract class KeyAgreeRequest {

    public static Map buildKeyAgreeParams(String token, String agreementStr, String timeStamp) {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v100/core/KeyAgree";

        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timeStamp);

        String publicStr = PublicKeyHelper.getPublicStr(true);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("agree_str", agreementStr);
        jsonObject.addProperty("comm_str", comm_str);
        jsonObject.addProperty("sign", sign);

        // encrypt the payload with the public key
        byte[] base64_data = new byte[0];
        try {
            // Bytes come from the platform default charset. If encryption throws, base64_data
            // stays empty and data is sent as an empty string.
            base64_data = Base64.encode(CipherUtil.encrypt(jsonObject.toString().getBytes(), CipherUtil.toKey(publicStr)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map params = new HashMap();
        params.put("token", token);
        params.put("data", new String(base64_data));
        params.put("nonce", nonce);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        return params;
    }

    /**
     * The caller supplies the public key material for getPublicStr, and a null comm_str falls back
     * to the stored value. Passing a non-null comm_str lets the caller agree on a key other than
     * the stored one.
     */
    public static Map buildKeyAgreeParamsWithKey(String token, String agreementStr, String comm_str, String timeStamp, String publicKey) {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v100/core/KeyAgree";

        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timeStamp);

        String publicStr = PublicKeyHelper.getPublicStr(true, publicKey);
        comm_str = comm_str == null ? helperSharedPreferences.getString("comm_str", TVApplication.getInstance()) : comm_str;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("agree_str", agreementStr);
        jsonObject.addProperty("comm_str", comm_str);
        jsonObject.addProperty("sign", sign);

        // encrypt the payload with the public key
        byte[] base64_data = new byte[0];
        try {
            // Same failure handling as above: a thrown exception leaves data empty, yet the call
            // still returns a full map.
            base64_data = Base64.encode(CipherUtil.encrypt(jsonObject.toString().getBytes(), CipherUtil.toKey(publicStr)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map params = new HashMap();
        params.put("token", token);
        params.put("data", new String(base64_data));
        params.put("nonce", nonce);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        return params;
    }
}
