package com.pelsatro.goddess.publics.session;

import java.io.Serializable;

/**
 * A session with the server: the server time (seconds) and its time zone, handed to the EPG and
 * playback requests.
 */
public class ConchSession implements Serializable {
    private String time;
    private String timeZone;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
