package com.pelsatro.goddess.publics.session;

import time.TimeData;

/**
 * The session of the launcher's login requests: the server time as fetched, which the request
 * builders put into {@code timestamp} and the signature. Its token is that timestamp.
 */
public class ApiSession extends ConchSession {

    public ApiSession(TimeData timeData) {
        super(timeData);
    }

    public String getToken() {
        return getTimeData().getTimestamp();
    }
}
