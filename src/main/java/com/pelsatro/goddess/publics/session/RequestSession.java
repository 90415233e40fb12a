package com.pelsatro.goddess.publics.session;

/**
 * The session the catch-up screens request their lists in: a {@link ConchSession}.
 */
public class RequestSession extends ConchSession {

    public RequestSession(String time, String timeZone) {
        super(time, timeZone);
    }
}
