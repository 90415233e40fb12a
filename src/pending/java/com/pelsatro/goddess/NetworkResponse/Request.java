/*
 * Builds and sends one HTTP request, configured by chaining GET, POST, PUT or DELETE with params
 * and then calling send. The result is a Result holding null on a 404, the raw text when nodeName
 * is "String", a Gson-mapped T when params were set, and otherwise the value from a BaseXmlServer
 * parser selected by nodeName. NullPointerException, unknown host, refused connection and timeouts
 * lead to another attempt through whileRequest, which decrements the whileCount field. Only the
 * Type constructor sets type and gson, which the params path needs.
 */
package com.pelsatro.goddess.NetworkResponse;

import adapters.DateAdapter;
import adapters.GsonAdapterFactory;

import com.pelsatro.goddess.catchUpTV.servers.BaseXmlServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import q6.b0_2;
import q6.d0_2;
import q6.e0_2;
import q6.f0_2;
import q6.z_2;

import utils.Logger;

public abstract class Request<T> {
    public static class Result {
        private Object value;

        public Object getValue() {
            return value;
        }

        private Result(Object value) {
            this.value = value;
        }
    }

    /**
     * Passed as-is to the request builder, together with the body.
     */
    private String method; //get   post
    private String url;//网址
    private Object params;//请求参数
    private b0_2 client;
    /**
     * "String" selects the raw-text result; any other value names the XML parser. Only GET and
     * POST set it, so DELETE and PUT keep the earlier value, which is null at first.
     */
    private String nodeName;
    /**
     * Starting at 2, the first failure drops it to 1 and resends. A failure on that resend drops
     * it to 0, and whileRequest returns Result(null) without another attempt.
     */
    private int whileCount = 2;
    private Type type;
    private Gson gson;

    public Request() {
        // This constructor leaves type and gson null, so a send with params ends in the
        // IllegalStateException below.
        this.client = HttpClients.createShortTimeoutClient();
    }

    /**
     * 再次尝试请求
     * */
    private Result whileRequest() throws Exception {
        whileCount--;
        if (whileCount == 0) {
            return new Result(null);
        }
        return send();
    }

    public Request<T> DELETE(String url) {
        this.method = "DELETE";
        this.url = url;
        return this;
    }

    public Request<T> GET(String url, String nodeName) {
        this.method = "GET";
        this.url = url;
        this.nodeName = nodeName;
        return this;
    }

    public Request<T> POST(String url, String nodeName) {
        this.method = "POST";
        this.url = url;
        this.nodeName = nodeName;
        return this;
    }

    public Request<T> PUT(String url) {
        this.method = "PUT";
        this.url = url;
        return this;
    }

    public Request<T> params(Object params) {
        this.params = params;
        return this;
    }

    /**
     * 设置请求参数后发送请求
     * @param params 请求参数
     */
    public Result send(Object params) throws Exception {
        return this.params(params).send();
    }

    public Result send() throws Exception {
        Result result = null;
        try {
            e0_2 body;
            if (params != null) {
                Logger.debug("params：" + params.toString());
                // params must already be an e0_2 body; any other object fails the cast with a
                // ClassCastException, which the final catch rethrows.
                body = (e0_2) params;
            } else {
                body = null;
            }
            String url = this.url;
            // params 是post的请求参数
            Logger.debug(url);
            d0_2 request = new d0_2
                    .a_2()
                    .h(url)
                    .e(method, body)
                    .c("content-type", "application/xml")
                    .b();
            f0_2 response = this.client.a(request).execute();
            Logger.info(response.i());
            // A 404 closes the response and returns Result(null) at once, with no further attempt.
            if (response.i() == 404) {
                Logger.debug("404地址不存在！");
                response.close();
                result = new Result(null);
                Logger.debug("result:" + result);
                return result;
            }
            // On this failure branch the method returns null itself rather than a Result, so
            // callers must check for both a null result and a null value.
            if (response.N()) {
                if ("String".equals(nodeName)) {
                    String str = response.a().string();
                    Logger.debug("str" + str);
                    result = new Result(str);
                    return result;
                }
                if (params != null) {
                    if (gson == null) {
                        throw new IllegalStateException("params require the Request(Type) constructor");
                    }
                    String json = response.a().string();
                    if (json == null) {
                        return new Result(null);
                    } else {
                        // The body is parsed twice: first into a plain JsonObject for logging,
                        // then into T with the configured gson and its Date adapter.
                        JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                        Logger.info(jsonObject.toString());
                        T t = gson.fromJson(jsonObject, type);

                        return new Result(t);
                    }

                } else {
                    // Without params, the body is parsed as XML by the parser nodeName names
                    // ("backhome", "forshow" or "config").
                    InputStream is = response.a().byteStream();
                    // The empty braces create an anonymous BaseXmlServer instance; setSource binds
                    // the stream to the parser chosen by nodeName.
                    BaseXmlServer parser = new BaseXmlServer() {
                    };
                    BaseXmlServer item = parser.setSource(is, nodeName);
                    T t = (T) item.parse().getValue();

                    return new Result(t);
                }
            } else {
                response.close();
                return null;
            }
        } catch (NullPointerException e) {
            Logger.info("nullPointer:" + e);
            result = whileRequest();
        } catch (UnknownHostException e) {
            Logger.info("unknownHost:" + e);
            result = whileRequest();
        } catch (ConnectException e) {
            Logger.info("connect:" + e);
            result = whileRequest();
        } catch (SocketTimeoutException e) {
            Logger.info("timeout:" + e);
            result = whileRequest();
        } catch (Exception e) {
            // Any other exception, including the IllegalStateException and ClassCastException
            // above, is logged and rethrown with no further attempt.
            Logger.info(e);
            throw e;
        }
        return result;
    }

    //指定媒体类型
    private static final z_2
            JSON = z_2.g("text/html; charset=utf-8");

    public Request(Type type) {
        // Builds a separate client instead of calling HttpClients.createShortTimeoutClient, with
        // three settings of 15 seconds each.
        client = new b0_2().x()
                .c(15, TimeUnit.SECONDS)
                .N(15, TimeUnit.SECONDS)
                .L(15, TimeUnit.SECONDS)
                .b();
        this.type=type;
        // Used only to map the JSON reply to T, with GsonAdapterFactory and a custom Date adapter
        // registered.
        gson = new GsonBuilder()
                .registerTypeAdapterFactory(new GsonAdapterFactory())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();
    }
}
