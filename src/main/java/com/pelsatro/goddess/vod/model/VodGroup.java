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

    public List<VodMovieGroup> getVodMovieGroupList() {
        return vodMovieGroupList;
    }
}
