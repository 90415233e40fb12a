package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of v201/Package/GetPackage (and v201/Back/Get): the channel groups with their channels.
 */
public class ConchGroup implements Serializable {
    private String code;
    private String dataCode;
    @SerializedName("data")
    private List<ChannelGroup> channelGroupList;

    public List<ChannelGroup> getChannelGroupList() {
        return channelGroupList;
    }
}
