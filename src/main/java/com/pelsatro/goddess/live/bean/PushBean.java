package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v100/User/Push: code and the pushed messages (msglits).
 */
public class PushBean implements Serializable {
    private int code;
    private String dataCode;
    private String msg;
    private List<MsgTypeBean> msglits;

    public int getCode() {
        return code;
    }

    public List<MsgTypeBean> getMsglits() {
        return msglits;
    }

    @Override
    public String toString() {
        return "PushBean{code=" + code + ", dataCode=" + dataCode + ", msg=" + msg +
                ", msglits=" + msglits + "}";
    }
}
