package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The bill of one channel (v100/link/GetEpg list): its programmes, the film id, the p2p flag and the
 * play type (1 = play the address directly).
 */
public class EpgListBean implements Serializable {
    private List<EpgDataBean> epg;
    private String filmid;
    private String p2p;
    private int type;

    public List<EpgDataBean> getEpg() {
        return epg;
    }

    public String getFilmid() {
        return filmid;
    }

    public String getP2p() {
        return p2p;
    }

    public int getType() {
        return type;
    }
}
