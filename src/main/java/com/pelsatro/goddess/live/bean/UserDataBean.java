package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One package of the user (v200/User/GetUserDatas userData[]): combo id/type/name, ForceTV servers,
 * trial settings (probationType 1 = trial of probationTime seconds) and remaining days.
 */
public class UserDataBean implements Serializable {
    private int comboId;
    private int comboType;
    private String comboName;
    private List<FipsBean> fips;
    private int probationType;
    private int probationTime;
    private String probationText;
    private String userDay;
    private String userTime;

    public int getComboId() {
        return comboId;
    }

    public int getComboType() {
        return comboType;
    }

    public String getComboName() {
        return comboName;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public int getProbationType() {
        return probationType;
    }

    public int getProbationTime() {
        return probationTime;
    }

    public String getProbationText() {
        return probationText;
    }

    public String getUserDay() {
        return userDay;
    }

    public String getUserTime() {
        return userTime;
    }

    @Override
    public String toString() {
        return "UserDataBean{comboId=" + comboId + ", comboType=" + comboType +
                ", comboName=" + comboName + ", fips=" + fips +
                ", probationType=" + probationType + ", probationTime=" + probationTime +
                ", probationText=" + probationText + ", userDay=" + userDay +
                ", userTime=" + userTime + "}";
    }
}
