/*
 * Fetches the text at a URL with a plain GET and returns it as one string. getUrlContent first
 * calls installDefaultSslFactory, which replaces the process-wide default HTTPS socket factory
 * with a TLS context built from the platform's default trust store. It then opens the connection
 * with 3-second connect and read timeouts and joins the body's lines with no separator, so line
 * breaks are dropped from the result.
 */
package com.pelsatro.goddess.NetworkResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 读取指定地址的文本内容
 * */
public class NetworkGithubUtils {
    public static String getUrlContent(String path) throws IOException {
        StringBuilder content = new StringBuilder();
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        // Runs on every call and before the connection is opened, so the new default factory is
        // already in place when the connection is created; it affects every HttpsURLConnection in
        // the process.
        installDefaultSslFactory();
        try {
            // 创建一个URL
            URL url = new URL(path);
            // 创建一个HttpURLConnection
            conn = (HttpURLConnection) url.openConnection();
            // 设置请求方式
            conn.setRequestMethod("GET");
            // 设置超时时长
            conn.setConnectTimeout(3000);
            // Either timeout raises SocketTimeoutException, which is not caught here and reaches
            // the caller.
            conn.setReadTimeout(3000);
            // 得到输入流
            InputStream is = conn.getInputStream();
            // 将输入流，包装成字符缓存区输入流
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // 循环，一行行读取数据
            while ((line = reader.readLine()) != null) {
                // 将一行数据加到内容中
                content.append(line);
            }
            // 返回内容
            return content.toString();
        } finally {
            // The connection is disconnected before the reader is closed, and an IOException from
            // close is thrown out of the finally block.
            if (conn != null) {
                conn.disconnect();
            }
            if (reader != null) {
                reader.close();
            }

        }
    }

    public static void installDefaultSslFactory() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            tmf.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // Failures are only printed, and the previous default factory stays in place.
            e.printStackTrace();
        }
    }
}
