package issue;

import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import auth.SessionEnvelope;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the player's problem reports ({@link IssueRequest}) to the app's server
 * ({@code v100/com/Feedback} under the API base URL).
 */
public class IssueService {

    private static final String FEEDBACK_PATH = "v100/com/Feedback";
    private static IssueService instance;

    private final OkHttpClient client = new OkHttpClient();

    private IssueService() {
    }

    public static synchronized IssueService getInstance() {
        if (instance == null) {
            instance = new IssueService();
        }
        return instance;
    }

    /**
     * Posts the report; blocks, so call it off the main thread.
     *
     * @return the server's reply, or null when it did not accept the report
     */
    public String submit(IssueRequest request) throws IOException {
        HttpUrl url = RetrofitFactory.getRetrofit().baseUrl().resolve(FEEDBACK_PATH);
        FormBody.Builder body = new FormBody.Builder();
        // The session envelope of the logged-in box, signed with the device time.
        JsonObject payload = new JsonObject();
        for (Map.Entry<String, String> field : request.toParams().entrySet()) {
            payload.addProperty(field.getKey(), field.getValue());
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> envelope = SessionEnvelope.build("/" + FEEDBACK_PATH, payload, timestamp);
        for (Map.Entry<String, String> field : envelope.entrySet()) {
            body.add(field.getKey(), field.getValue());
        }
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
