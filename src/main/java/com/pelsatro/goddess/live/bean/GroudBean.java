package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of the live group request (v201/Package/GetPackage): the channel groups (key spelled groud).
 */
public class GroudBean implements Serializable {
    private String code;
    private String dataCode;
    @SerializedName("data")
    private List<ChannelGroup> channelGroudList;

    public List<ChannelGroup> getChannelGroudList() {
        return channelGroudList;
    }
}
