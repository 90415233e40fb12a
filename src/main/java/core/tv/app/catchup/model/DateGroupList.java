package core.tv.app.catchup.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The catch-up days of a channel as the server sends them ({@code v201/Back/Get}), oldest first.
 */
public class DateGroupList implements Serializable {

    private List<DateGroup> list = new ArrayList<>();

    public List<DateGroup> getList() {
        return list;
    }
}
