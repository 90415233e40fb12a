package backdata;

import com.google.gson.annotations.SerializedName;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.io.Serializable;
import java.util.List;

/**
 * One catch-up day of a channel as v201/Back/Get sends it: the day (date text and time, the
 * day's start in seconds since 1970) and the programmes begun that day.
 */
public class BackDataItem implements Serializable {

    private String date;
    private String time;
    @SerializedName("sets")
    private List<SingleSet> programs;

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    /** Same as getPrograms. */
    public List<SingleSet> getItems() {
        return programs;
    }

    public List<SingleSet> getPrograms() {
        return programs;
    }
}
