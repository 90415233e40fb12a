package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One programme of a channel's bill (v100/link/GetEpg): name and start/end time of day
 * (HH:mm).
 */
public class EpgDataBean implements Serializable {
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
