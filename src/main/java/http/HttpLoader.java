package http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a short text over HTTP, such as the real stream address a play link resolves to. Blocks,
 * so call it off the main thread.
 */
public class HttpLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build();

    /** The body of the reply, trimmed; null when the request fails or the body is empty. */
    public String load(String url) {
        if (url == null) {
            return null;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String text = response.body().string().trim();
            return text.isEmpty() ? null : text;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
