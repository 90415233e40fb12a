/*
 * Gson bean for one channel. Most fields come from c_-prefixed JSON keys through SerializedName,
 * while id, number, page, historyPosId and GroupPassword bind by field name or are set in code.
 * Getters and setters do no checks or conversion. toString lists every field except isReplay and
 * GroupPassword, and it includes channelPassword.
 */
package com.pelsatro.goddess.live.bean;

import com.google.gson.annotations.SerializedName;

public class Channel extends Model {
    /**
     * cId comes from c_id and is separate from the plain id field bound from the key id, so the
     * two may hold different values.
     */
    @SerializedName("c_id")
    private int cId;
    private int id;
    @SerializedName("c_name")
    private String name;
    @SerializedName("c_num")
    private int channelNumber;
    @SerializedName("c_ntw")
    private String nameTW;
    @SerializedName("c_nen")
    private String nameEN;
    @SerializedName("c_ncn")
    private String nameAS;
    @SerializedName("c_pwd")
    private String channelPassword;
    /**
     * Bound from the key groud_id as spelled; changing the spelling here would stop it binding.
     */
    @SerializedName("groud_id")
    private int groupId;
    @SerializedName("c_pk")
    private int comboId;
    private int number;
    /**
     * A nested object that Gson builds as Page from the key page when present.
     */
    private Page page;//分页参数
    private int historyPosId;
    @SerializedName("c_logo")
    private String channelIcon;
    /**
     * The field is named isReplay, with accessors isReplay and setReplay; Gson uses the field and
     * the is_replay key, not the accessors.
     */
    @SerializedName("is_replay")
    private boolean isReplay;//是否回看
    /**
     * Starts false and stays false unless the JSON has a GroupPassword key or setGroupPassword is
     * called.
     */
    private boolean GroupPassword = false;//频道分组未锁定为false

    public int getCId() {
        return cId;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getChannelPassword() {
        return channelPassword;
    }

    public int getComboId() {
        return comboId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getHistoryPosId() {
        return historyPosId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameAS() {
        return nameAS;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameTW() {
        return nameTW;
    }

    public int getNumber() {
        return number;
    }

    public Page getPage() {
        return page;
    }

    public boolean isGroupPassword() {
        return GroupPassword;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setChannelPassword(String channelPassword) {
        this.channelPassword = channelPassword;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupPassword(boolean groupPassword) {
        GroupPassword = groupPassword;
    }

    public void setHistoryPosId(int historyPosId) {
        this.historyPosId = historyPosId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAS(String nameAS) {
        this.nameAS = nameAS;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public void setNameTW(String nameTW) {
        this.nameTW = nameTW;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id=" + id +
                ", cId=" + cId +
                ", name='" + name + '\'' +
                ", channelNumber=" + channelNumber +
                ", nameTW='" + nameTW + '\'' +
                ", nameEN='" + nameEN + '\'' +
                ", nameAS='" + nameAS + '\'' +
                ", channelPassword='" + channelPassword + '\'' +
                ", groupId=" + groupId +
                ", comboId=" + comboId +
                ", number=" + number +
                ", page=" + page +
                ", historyPosId=" + historyPosId +
                ", channelIcon='" + channelIcon + '\'' +
                '}';
    }
}
