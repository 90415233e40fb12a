package common.app.base.net.command;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a command URL to the local P2P engine (ForceTV on 127.0.0.1:9906, e.g.
 * {@code cmd.xml?cmd=switch_chan...}) and tells whether it accepted it (HTTP 200).
 * Call it off the main thread.
 */
public class CommandClient {

    private static final int TIMEOUT_MS = 5000;

    public Boolean send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // the reply body is not used; read it so the engine sees a complete request
                }
                in.close();
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
