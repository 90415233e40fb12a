package com.pelsatro.goddess.publics.entity;

import java.io.Serializable;

/**
 * One catch-up programme of a day (v201/Back): name, channel name, start time, play addresses,
 * its package type and its index in the day.
 */
public class ChannelItem implements Serializable {
    private String name;
    private String channelName;
    private String time;
    private String url;
    private String channelUrl;
    private int comboType;
    private int figuer;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
