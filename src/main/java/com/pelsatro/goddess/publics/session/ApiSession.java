package com.pelsatro.goddess.publics.session;

import time.TimeData;

/**
 * The session of the launcher's login requests: a {@link ConchSession} whose token is the server
 * timestamp that the request builders put into {@code timestamp} and the signature.
 */
public class ApiSession extends ConchSession {

    public ApiSession(TimeData timeData) {
        super(timeData);
    }

    public String getToken() {
        return getTimeData().getTimestamp();
    }
}
