package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The title (sub-category) list of a VOD group, from {@code v210/Video/getGatherNameList}. */
public class GatherName implements Serializable {

    @SerializedName("list")
    private List<TitleName> titleNmaeList;

    public List<TitleName> getTitleNmaeList() {
        return titleNmaeList;
    }

    /** One title: its id (the vs_id its movies are listed under) and its name. */
    public static class TitleName implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
