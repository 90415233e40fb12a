package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Reply of v100/User/Activate: code "2000" on success, otherwise the error code in dataCode.
 */
public class ActivateBean implements Serializable {
    private String code;
    private String dataCode;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }
}
