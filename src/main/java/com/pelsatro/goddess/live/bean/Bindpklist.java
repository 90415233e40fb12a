package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * A package bound to a newly registered account (v100/User/Reg bindpklist): package id and days.
 */
public class Bindpklist implements Serializable {
    private String pkid;
    private String pknum;

    public String getPkid() {
        return pkid;
    }

    public String getPknum() {
        return pknum;
    }
}
