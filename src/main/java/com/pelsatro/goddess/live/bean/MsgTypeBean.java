package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * One pushed message (v100/User/Push msglits[]): type (1 = marquee) and text.
 */
public class MsgTypeBean implements Serializable {
    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "MsgTypeBean{type=" + type + ", msg=" + msg + "}";
    }
}
