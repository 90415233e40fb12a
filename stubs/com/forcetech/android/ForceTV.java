// Stand-in for com.forcetech.android's ForceTV (the ForceTV P2P engine, not served by any
// registry). The engine is a local HTTP proxy on 127.0.0.1:9906: the player sends
// "GET /cmd.xml?cmd=switch_chan&id=<id>&server=<ip:port>&link=...&userid=..." and then plays
// "GET /<id>.ts", which the proxy fetches from the server named in server=. Here the stream is
// fetched over plain HTTP from UPSTREAM_PATH on that server (the stand-in server's stream path)
// instead of the P2P network. a() starts the proxy, stop() stops it.
package com.forcetech.android;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForceTV {
    private static final String TAG = "ForceTV";
    public static final int PORT = 9906;
    /** Where a channel's stream lies on the server named in switch_chan; %s is the channel id. */
    public static final String UPSTREAM_PATH = "/stream/%s.ts";

    /** Channel id -> "ip:port" of the server it was switched to. */
    private static final Map<String, String> channels = new ConcurrentHashMap<>();
    private static ServerSocket serverSocket;

    /** Starts the proxy; does nothing when it already runs. */
    public static synchronized void a() {
        if (serverSocket != null) {
            return;
        }
        try {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
            serverSocket = socket;
        } catch (IOException e) {
            Log.e(TAG, "cannot listen on " + PORT, e);
            return;
        }
        final ServerSocket socket = serverSocket;
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread worker = new Thread(() -> handle(client), "ForceTV-client");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "ForceTV");
        acceptor.setDaemon(true);
        acceptor.start();
        Log.i(TAG, "started on 127.0.0.1:" + PORT);
    }

    /** Stops the proxy and forgets the switched channels. */
    public static synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "close", e);
        }
        serverSocket = null;
        channels.clear();
        Log.i(TAG, "stopped");
    }

    private static void handle(Socket client) {
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            String range = null;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            boolean headOnly = parts.length > 1 && "HEAD".equals(parts[0]); // a proxy forwards HEAD too
            if (parts.length < 2 || !"GET".equals(parts[0]) && !headOnly) {
                respond(out, 400, "Bad Request", "text/plain", "bad request");
                return;
            }
            Uri uri = Uri.parse("http://127.0.0.1" + parts[1]);
            String path = uri.getPath();
            if ("/cmd.xml".equals(path)) {
                command(uri, out);
            } else if (path != null && path.endsWith(".ts") && path.lastIndexOf('/') == 0) {
                stream(path.substring(1, path.length() - 3), range, out, headOnly);
            } else {
                respond(out, 404, "Not Found", "text/plain", "not found");
            }
        } catch (IOException e) {
            Log.d(TAG, "connection ended: " + e);
        }
    }

    private static void command(Uri uri, OutputStream out) throws IOException {
        String cmd = uri.getQueryParameter("cmd");
        String id = uri.getQueryParameter("id");
        String server = uri.getQueryParameter("server");
        if ("switch_chan".equals(cmd) && id != null && !id.isEmpty() && server != null && !server.isEmpty()) {
            channels.put(id, server);
            Log.i(TAG, "switch_chan " + id + " -> " + server);
            respond(out, 200, "OK", "text/xml",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?><result cmd=\"switch_chan\" id=\"" + id + "\">ok</result>");
        } else {
            respond(out, 400, "Bad Request", "text/xml",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?><result cmd=\"" + cmd + "\">error</result>");
        }
    }

    private static void stream(String id, String range, OutputStream out, boolean headOnly) throws IOException {
        String server = channels.get(id);
        if (server == null) {
            respond(out, 404, "Not Found", "text/plain", "channel " + id + " not switched");
            return;
        }
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://" + server + String.format(UPSTREAM_PATH, Uri.encode(id))).openConnection();
        connection.setRequestMethod(headOnly ? "HEAD" : "GET");
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        int code;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            respond(out, 502, "Bad Gateway", "text/plain", "upstream " + server + " unreachable");
            return;
        }
        if (code != 200 && code != 206) {
            respond(out, 502, "Bad Gateway", "text/plain", "upstream answered " + code);
            connection.disconnect();
            return;
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + (code == 206 ? " Partial Content" : " OK") + "\r\n")
                .append("Content-Type: video/mp2t\r\nConnection: close\r\n");
        long length = connection.getContentLengthLong();
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        String contentRange = connection.getHeaderField("Content-Range");
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (headOnly) {
            connection.disconnect();
            return;
        }
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[16 * 1024];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            connection.disconnect();
        }
    }

    private static void respond(OutputStream out, int code, String reason, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type
                + "; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }
}
