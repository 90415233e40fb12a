package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * One programme of a channel's EPG (v100/link/GetEpg): name and start/end time.
 */
public class EpgList implements Serializable {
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
