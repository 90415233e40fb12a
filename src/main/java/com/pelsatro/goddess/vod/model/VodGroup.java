package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the VOD group request: the groups (categories) of a package.
 */
public class VodGroup implements Serializable {
    private String code;
    private String dataCode;
    private List<VodMovieGroup> vodMovieGroupList;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public List<VodMovieGroup> getVodMovieGroupList() {
        return vodMovieGroupList;
    }
}
