package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * One programme of the v210/live/epg bill: name and start/end time.
 */
public class EpgDataBean implements Serializable {
    private String name;
    private String startTime;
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
