package replay;

import java.util.List;

/**
 * Reply of the catch-up list request (v210/live/replay2): the result code and the list of days
 * with their programmes, as the server sends them.
 */
public class BackDataResult {

    private String code;
    private String msg;
    private List list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List getList() {
        return list;
    }
}
