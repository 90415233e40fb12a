package core.tv.app.catchup.model;

import com.pelsatro.goddess.vod.model.SingleSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of a channel's catch-up: the date shown in the day list and that day's programmes.
 */
public class DateGroup implements Serializable {

    private String date;
    private List<SingleSet> sets = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public List<SingleSet> getSets() {
        return sets;
    }
}
