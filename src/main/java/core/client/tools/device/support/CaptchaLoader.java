package core.client.tools.device.support;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.IOException;

import config.ConfigManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.CryptoUtil;
import util.Logger;

/**
 * Loads the captcha image of the activation and registration forms: a signed JSON POST to
 * v200/Com/GetVerify with the communication token, answered with the image bytes. Blocking.
 */
public class CaptchaLoader {

    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    /**
     * @param token     the communication token of the version check
     * @param timestamp the session's server timestamp the request is signed with
     * @return the image bytes
     */
    public byte[] load(String token, String timestamp) throws IOException {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v200/Com/GetVerify";
        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timestamp);

        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("nonce", nonce);
        body.addProperty("timestamp", timestamp);
        body.addProperty("sign", sign);

        TVApplication.getInstance().savePostJson(body.toString());
        helperSharedPreferences.putString("hostname", url, TVApplication.getInstance());

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        try (Response response = client.newCall(request).execute()) {
            Logger.debug("captcha code=" + response.code());
            if (!response.isSuccessful() || response.body() == null) {
                TVApplication.getInstance().trackEventDetail("-1", response.code() + "", response.message());
                throw new IOException("captcha " + response.code());
            }
            return response.body().bytes();
        }
    }
}
