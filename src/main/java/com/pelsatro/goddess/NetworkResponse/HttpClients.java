/*
 * Builds two OkHttp clients. Both set up an SSL socket factory from
 * TrustManagers.defaultTrustManager and set timeouts. createHttpClient also installs
 * RedirectInterceptor and turns off OkHttp's own retry on connection failure. The interceptor
 * re-sends a GET or HEAD request until it gets a 2xx response, following the Location header of a
 * redirect, and stops after ten responses; for other methods only the first response is returned.
 */
package com.pelsatro.goddess.NetworkResponse;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import util.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpClients  {

    /**
     * Application interceptor that turns one call into as many as ten attempts. The first pass of
     * the loop only checks the initial response, and each later pass asks followUpRequest for the
     * next request.
     */
    private static class RedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            Logger.info("response:"+response.code());
            Response priorResponse = null;
            // i counts the responses seen. For example, if every reply fails, passes 2 through 10
            // each send one follow-up, and the 10th response is returned as it is.
            for (int i = 1;; i++) {
                if (priorResponse != null) {
                    // null means the method is not GET or HEAD, or a redirect has no Location, so
                    // the current failed response goes back to the caller.
                    Request followUp = followUpRequest(response);
                    if (followUp == null) {
                        return response;
                    }
                    Logger.info("followUp:"+",follow:"+followUp.toString());
                    try {
                        // The previous response is closed before proceeding, since OkHttp needs
                        // each response body closed to release its connection.
                        response.close();
                        response = chain.proceed(followUp);
                    } catch ( IndexOutOfBoundsException ioobe) {
                        // An IndexOutOfBoundsException from proceed becomes a 503 response built
                        // for the original request instead of being thrown.
                        return errorResponse(request, ioobe);
                    }
                }
                if (response.isSuccessful()) {
                    return response;
                }
                if (i == 10) {
                    return response;
                }
                // Once a prior response is set, later passes switch into follow-up mode.
                priorResponse = response;
            }
        }
    }

    static Response errorResponse(Request request, Exception e) {
        return buildErrorResponse(request, e);
    }

    static Request followUpRequest(Response response) {
        return buildFollowUpRequest(response);
    }

    /**
     * Builds a 503 Service Unavailable over HTTP/1.1 whose plain-text body is the exception
     * message; that message must be non-null, as requireNonNull enforces.
     */
    private static Response buildErrorResponse(Request request, Exception e) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(503)
                .message("Service Unavailable")
                .body(ResponseBody.create(Objects.requireNonNull(e.getMessage()), MediaType.get("text/plain")))
                .build();
    }

    private static Request buildFollowUpRequest(Response response) {
        String method = response.request().method();
        // Other methods are not re-sent, and returning null ends the loop with the current
        // response.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            return null;
        }
        if (response.isRedirect()) {
            String location = response.headers().get("Location");
            Logger.info("重定向地址1:"+location);
            if (location == null) {
                return null;
            }
            okhttp3.Request.Builder rb = response.request().newBuilder();
            // The redirected request is marked no-store, so its response is not stored in a cache.
            rb.header("Cache-Control", "no-store");
            response.close();
            return rb.url(location).build();
        }
        // A failure that is not a redirect re-sends the identical request, which is how plain
        // error codes get retried.
        return response.request();
    }

    public static OkHttpClient createHttpClient() {
        SSLContext sslContext = null;
        SSLSocketFactory sslSocketFactory =null;
        try {
            TrustManager trustManager;
            trustManager = Objects.requireNonNull(TrustManagers.defaultTrustManager());

            TrustManager[] trustManagers = { trustManager };

            // The context is initialised with the default trust manager, and the same manager is
            // passed again to the builder below. A failure in this block is only logged.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return new OkHttpClient()
                .newBuilder()
                .retryOnConnectionFailure( false)
                .addInterceptor(new RedirectInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, Objects.requireNonNull(TrustManagers.defaultTrustManager()))
                .build();
    }

    /**
     * Variant with a 10-second connect timeout and no RedirectInterceptor; retry on connection
     * failure stays at OkHttp's default.
     */
    public static OkHttpClient createShortTimeoutClient() {
        SSLContext sSLContext = null;
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManager trustManager;
            trustManager = Objects.requireNonNull(TrustManagers.defaultTrustManager());

            TrustManager[] trustManagers = { trustManager };

            sSLContext = SSLContext.getInstance("SSL");
            sSLContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sSLContext.getSocketFactory();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, Objects.requireNonNull(TrustManagers.defaultTrustManager()))
                .build();
    }
}
