package com.pelsatro.goddess.publics.session;

import time.TimeData;

/**
 * The session of the launcher's login requests: the server time as fetched, which the request
 * builders put into {@code timestamp} and the signature. Its token is that timestamp.
 */
public class ApiSession extends ConchSession {

    private final TimeData timeData;

    public ApiSession(TimeData timeData) {
        super(timeData.getTime(), null);
        this.timeData = timeData;
    }

    public TimeData getTimeData() {
        return timeData;
    }

    public String getToken() {
        return timeData.getTimestamp();
    }
}
