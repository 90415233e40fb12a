package com.pelsatro.goddess.NetworkResponse;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns a failed request into an ErrorInfo (code and message) for NetworkObserver.handleError.
 * HTTP failures keep their status code; the other kinds get the codes below.
 */
public class ApiResponse {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public static ErrorInfo handleException(Throwable e) {
        ErrorInfo error;
        if (e instanceof HttpException) {
            error = new ErrorInfo(e, ((HttpException) e).code());
            error.message = "网络错误";
        } else if (e instanceof JsonParseException) {
            error = new ErrorInfo(e, PARSE_ERROR);
            error.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            error = new ErrorInfo(e, TIMEOUT_ERROR);
            error.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            error = new ErrorInfo(e, NETWORK_ERROR);
            error.message = "连接失败";
        } else if (e instanceof SSLException) {
            error = new ErrorInfo(e, SSL_ERROR);
            error.message = "证书验证失败";
        } else {
            error = new ErrorInfo(e, UNKNOWN);
            error.message = "未知错误";
        }
        return error;
    }

    /**
     * A request error: code is an HTTP status or one of the codes above, message a short text.
     */
    public static class ErrorInfo extends Exception {
        public int code;
        public String message;

        public ErrorInfo(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
            this.message = throwable.getMessage();
        }

        @Override
        public String toString() {
            return "ErrorInfo{code=" + code + ", message=" + message + "}";
        }
    }
}
