package replay;

import java.util.List;

import backdata.BackDataItem;

/**
 * Reply of the catch-up list requests (v210/live/replay2, v201/Back/Get): the result code and the
 * list of days with their programmes, as the server sends them.
 */
public class BackDataResult {

    private String code;
    private String msg;
    private List<BackDataItem> list;

    public List getList() {
        return list;
    }

    /** The reply's data: its days (what the presenter logs). */
    public List getData() {
        return list;
    }
}
