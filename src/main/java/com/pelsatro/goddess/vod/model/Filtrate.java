package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The filter options of the VOD lists (regions and genres), from {@code v210/Video/getFilter}. */
public class Filtrate implements Serializable {

    @SerializedName("filtrates")
    private Filtrates filtrates;

    public Filtrates getFiltrates() {
        return filtrates;
    }

    /** The region and genre choices. */
    public static class Filtrates implements Serializable {
        @SerializedName("area")
        private List<FiltrateBean> areaList;
        @SerializedName("types")
        private List<FiltrateBean> genreList;

        public List<FiltrateBean> getAreaList() {
            return areaList;
        }

        public List<FiltrateBean> getGenreList() {
            return genreList;
        }
    }
}
