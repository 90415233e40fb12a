package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Reply data of CheckVer, KeyAgree and Login: update info (apptype, appver, appurl, rsaUpdate,
 * agreed), session token and the communication key and token.
 */
public class Datas implements Serializable {
    private String code;
    private String dataCode;
    private String msg;
    private String apptype;
    private String appver;
    private String appurl;
    private String rsaUpdate;
    private String agreed;
    private String token;
    @SerializedName("comm_token")
    private String commToken;
    @SerializedName("comm_str")
    private String commString;
    private String feature;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getApptype() {
        return apptype;
    }

    public String getAppver() {
        return appver;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getRsaUpdate() {
        return rsaUpdate;
    }

    public String getAgreed() {
        return agreed;
    }

    public String getToken() {
        return token;
    }

    public String getCommToken() {
        return commToken;
    }

    public String getCommString() {
        return commString;
    }

    public String getFeature() {
        return feature;
    }
}
