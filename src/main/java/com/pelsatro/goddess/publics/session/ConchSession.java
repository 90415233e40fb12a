package com.pelsatro.goddess.publics.session;

import time.TimeData;

/**
 * The server time a live request is made with (requests are signed with it). The live presenter
 * gets it from the time source and hands it to the screen, which passes it back with its next load.
 */
public class ConchSession {

    private final TimeData timeData;

    public ConchSession(TimeData timeData) {
        this.timeData = timeData;
    }

    public TimeData getTimeData() {
        return timeData;
    }

    /** Server time in seconds, as text. */
    public String getTime() {
        return timeData.getTime();
    }

    @Override
    public String toString() {
        return "ConchSession{time=" + getTime() + "}";
    }
}
