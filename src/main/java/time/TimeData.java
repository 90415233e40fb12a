package time;

import java.io.Serializable;

/**
 * Server time (reply of v100/com/GetTime, or the device clock when the LocalTime flag is set):
 * code, time in seconds since 1970 and the date. The request signatures use the time as timestamp.
 */
public class TimeData implements Serializable {
    private int code;
    private String time;
    private String date;

    public void setCode(int code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    /** The time as the timestamp of a signed request. */
    public String getTimestamp() {
        return time;
    }
}
