package common.app.base.net.command;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one command to the local ForceTV P2P engine (http://127.0.0.1:9906/cmd.xml?cmd=...) and
 * tells whether the engine accepted it. The players call it off the main thread, from an
 * AsyncTask, before they play http://127.0.0.1:9906/&lt;filmid&gt;.ts.
 */
public class CommandClient {

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 10000;

    /**
     * Requests the command URL with a GET. True when the engine answers HTTP 200; false on any
     * other status or when the engine can't be reached.
     */
    public boolean send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The reply body (the engine's cmd.xml answer) is read to the end so the
                // connection can be reused.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    while (in.read(buffer) != -1) {
                        // drain
                    }
                }
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
