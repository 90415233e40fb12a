package com.pelsatro.goddess.publics.session;

import time.TimeData;

/**
 * A request session of the signed API: the server time (and its time zone) that the requests
 * made in it are signed and compared with.
 */
public class ConchSession {

    private final String time;
    private final String timeZone;
    private final TimeData timeData;

    public ConchSession(String time, String timeZone) {
        this.time = time;
        this.timeZone = timeZone;
        this.timeData = null;
    }

    /** A session on the server time as fetched; requests are signed with its timestamp. */
    public ConchSession(TimeData timeData) {
        this.time = timeData.getTime();
        this.timeZone = null;
        this.timeData = timeData;
    }

    /** The fetched server time, or null for a session made from a time string. */
    public TimeData getTimeData() {
        return timeData;
    }

    public String getTime() {
        return time;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
