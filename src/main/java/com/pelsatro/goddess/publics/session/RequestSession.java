package com.pelsatro.goddess.publics.session;

import time.TimeData;

/**
 * The server time a catch-up request is made with; the catch-up presenter gets it from the time
 * source and the screen passes it back with its next load.
 */
public class RequestSession {

    private final TimeData timeData;

    public RequestSession(TimeData timeData) {
        this.timeData = timeData;
    }

    public TimeData getTimeData() {
        return timeData;
    }

    /** Server time in seconds, as text. */
    public String getTime() {
        return timeData.getTime();
    }
}
