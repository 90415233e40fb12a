package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v100/link/GetEpg: code and the programmes (epgLists).
 */
public class Epg implements Serializable {
    private String code;
    private String dataCode;
    private List<EpgList> epgLists;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public List<EpgList> getEpgLists() {
        return epgLists;
    }
}
