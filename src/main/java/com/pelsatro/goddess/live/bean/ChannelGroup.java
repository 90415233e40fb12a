/*
 * Gson bean for a channel group. Its ids, name variants and password come from group_-prefixed
 * keys, and its channels come from the children array as a list of Channel beans. One extra
 * Channel comes from the key channelG, while id and code bind by field name. Accessors do no
 * checks.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//频道分组
public class ChannelGroup extends Model {
    private int id;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("group_ntw")
    private String groupNtw;
    @SerializedName("group_nen")
    private String groupNen;
    @SerializedName("group_ncn")
    private String groupNcn;
    @SerializedName("group_pwd")
    private String groupPassword;
    /**
     * Gson builds each element as a Channel; if children is missing, the list stays null rather
     * than empty.
     */
    @SerializedName("children")
    private List<Channel> list;
    @SerializedName("channelG")
    private Channel channelG;
    /**
     * Defaults to 0 when the JSON has no code key.
     */
    private int code;

    public Channel getChannelG() {
        return channelG;
    }

    public int getCode() {
        return code;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNcn() {
        return groupNcn;
    }

    public String getGroupNen() {
        return groupNen;
    }

    public String getGroupNtw() {
        return groupNtw;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public int getId() {
        return id;
    }

    public List<Channel> getList() {
        return list;
    }

    public void setChannelG(Channel channelG) {
        this.channelG = channelG;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNcn(String groupNcn) {
        this.groupNcn = groupNcn;
    }

    public void setGroupNen(String groupNen) {
        this.groupNen = groupNen;
    }

    public void setGroupNtw(String groupNtw) {
        this.groupNtw = groupNtw;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<Channel> list) {
        this.list = list;
    }

    /**
     * Prints the list through each Channel's toString and leaves out channelG.
     */
    @Override
    public String toString() {
        return "ChannelGroup{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupNcn='" + groupNcn + '\'' +
                ", groupNtw='" + groupNtw + '\'' +
                ", groupNen='" + groupNen + '\'' +
                ", groupPassword='" + groupPassword + '\'' +
                ", list=" + list +
                ", code=" + code +
                '}';
    }
}
