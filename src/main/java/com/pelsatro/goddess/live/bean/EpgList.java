package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One programme of a channel's EPG (v210/live/epg epgLists): name and start/end time of day
 * (HH:mm).
 */
public class EpgList implements Serializable {
    private String name;
    @SerializedName("start")
    private String startTime;
    @SerializedName("end")
    private String endTime;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
