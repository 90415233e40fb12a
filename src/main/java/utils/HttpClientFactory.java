package utils;

import com.pelsatro.goddess.NetworkResponse.HttpClients;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client shared by the JSON requests, made by HttpClients on first use.
 */
public abstract class HttpClientFactory {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = HttpClients.createHttpClient();
        }
        return client;
    }
}
