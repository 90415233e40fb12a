package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Reply envelope of every legacy API call: code (2000 ok, 4030 plain JSON, else error), dataCode
 * (the encrypted JSON payload, or the error code) and msg.
 */
public class Parent implements Serializable {
    private int code;
    private String dataCode;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Parent{code=" + code + ", dataCode=" + dataCode + ", msg=" + msg + "}";
    }
}
