package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Reply of v100/link/GetEpg: code and the channel's bill (its programmes, film id, p2p flag, type).
 */
public class EpgBean implements Serializable {
    private int code;
    private String dataCode;
    private EpgListBean list;

    public int getCode() {
        return code;
    }

    public EpgListBean getList() {
        return list;
    }
}
