package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v210/live/epg: code and the programmes of the day (epgLists).
 */
public class Epg implements Serializable {
    private String code;
    private String dataCode;
    private List<EpgList> epgLists;

    public String getCode() {
        return code;
    }

    public List<EpgList> getEpgLists() {
        return epgLists;
    }
}
