package com.pelsatro.goddess.vod.servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the plain-text pages the VOD screens read (the home list under AppConfig.baseUrl, list
 * pages, detail pages, play addresses) with a blocking HTTP GET. Call it off the UI thread.
 */
public class PageFetcher {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Returns the body of the page at url as UTF-8 text, or null when the page can't be read
     * (the screens check the result for null).
     */
    public String fetch(String url) {
        try {
            HttpURLConnection connection = open(url, "GET");
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(readAll(in), "UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Asks the local P2P engine (or any server) for the length of a stream, e.g.
     * "http://127.0.0.1:9906/<id>.ts". The length is read from the "Duration" reply header;
     * null when the server sends none.
     */
    public String fetchDuration(String url) throws IOException {
        HttpURLConnection connection = open(url, "HEAD");
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            String duration = connection.getHeaderField("Duration");
            return duration == null ? null : duration.trim();
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
