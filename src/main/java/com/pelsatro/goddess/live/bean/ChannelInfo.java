package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Reply of v210/live/info: the play address of a channel.
 */
public class ChannelInfo implements Serializable {
    private String code;
    private String dataCode;
    private Info info;

    public String getCode() {
        return code;
    }

    public Info getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "ChannelInfo{code=" + code + ", dataCode=" + dataCode + ", info=" + info + "}";
    }

    /** The channel's stream. */
    public static class Info implements Serializable {
        @SerializedName(value = "address", alternate = {"play_url"})
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
