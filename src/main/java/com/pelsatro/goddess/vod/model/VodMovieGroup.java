package com.pelsatro.goddess.vod.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A VOD group (category): names (group_name, group_ncn/nen/ntw), sort (the home tile it goes to), type,
 * the ids it lists (strings), and the tile colour/icon and list paging the screens set.
 */
public class VodMovieGroup implements Serializable {
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("group_ncn")
    private String groupNcn;
    @SerializedName("group_nen")
    private String groupNen;
    @SerializedName("group_ntw")
    private String groupNtw;
    @SerializedName("group_sort")
    private int groupSort;
    private String type;
    private String[] strings;
    private String keyword;
    private int colorId;
    private int drawableId;
    private int pageIndex;
    private int totalCount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNcn() {
        return groupNcn;
    }

    public void setGroupNcn(String groupNcn) {
        this.groupNcn = groupNcn;
    }

    public String getGroupNen() {
        return groupNen;
    }

    public void setGroupNen(String groupNen) {
        this.groupNen = groupNen;
    }

    public String getGroupNtw() {
        return groupNtw;
    }

    public void setGroupNtw(String groupNtw) {
        this.groupNtw = groupNtw;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getStrings() {
        return strings;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
