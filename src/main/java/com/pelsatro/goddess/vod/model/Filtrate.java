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

    public void setFiltrates(Filtrates filtrates) {
        this.filtrates = filtrates;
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

        public void setAreaList(List<FiltrateBean> areaList) {
            this.areaList = areaList;
        }

        public List<FiltrateBean> getGenreList() {
            return genreList;
        }

        public void setGenreList(List<FiltrateBean> genreList) {
            this.genreList = genreList;
        }
    }
}
