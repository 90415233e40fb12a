package core.app.lib.api;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
import com.pelsatro.goddess.publics.TVApplication;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import auth.SessionEnvelope;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Playback feedback of the live screen: the problem types the user can pick, and sending a
 * {@link FeedbackRequest} to the app's server ({@code v100/com/Feedback} under the API base URL).
 */
public class ApiClient {

    private static final String FEEDBACK_PATH = "v100/com/Feedback";

    private static ApiClient instance;

    private final OkHttpClient client = new OkHttpClient();

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The problem types, key = type code sent to the server, value = text shown. They come from the
     * {@code feedback_types} array, each entry "code|text".
     */
    public Map<Object, String> getFeedbackTypes() {
        Map<Object, String> types = new LinkedHashMap<>();
        String[] entries = TVApplication.getInstance().getResources().getStringArray(R.array.feedback_types);
        for (String entry : entries) {
            int split = entry.indexOf('|');
            if (split > 0) {
                types.put(entry.substring(0, split), entry.substring(split + 1));
            }
        }
        return types;
    }

    /**
     * Posts the report; blocks, so call it off the main thread.
     *
     * @return the server's reply, or null when it did not accept the report
     */
    public String submitFeedback(FeedbackRequest feedback) throws IOException {
        HttpUrl url = RetrofitFactory.getRetrofit().baseUrl().resolve(FEEDBACK_PATH);
        FormBody.Builder body = new FormBody.Builder();
        // The session envelope of the logged-in box, signed with the device time.
        JsonObject payload = new JsonObject();
        for (Map.Entry<String, String> field : feedback.toParams().entrySet()) {
            payload.addProperty(field.getKey(), field.getValue());
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> envelope = SessionEnvelope.build("/" + FEEDBACK_PATH, payload, timestamp);
        for (Map.Entry<String, String> field : envelope.entrySet()) {
            body.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
