package com.pelsatro.goddess.publics.session;

/**
 * A request session of the signed API: the server time (and its time zone) that the requests
 * made in it are signed and compared with.
 */
public class ConchSession {

    private final String time;
    private final String timeZone;

    public ConchSession(String time, String timeZone) {
        this.time = time;
        this.timeZone = timeZone;
    }

    public String getTime() {
        return time;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
