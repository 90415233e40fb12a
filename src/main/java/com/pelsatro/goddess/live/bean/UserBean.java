package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of v200/User/GetUserDatas: the packages (userData), the ForceTV servers (fips), the account
 * and its device batch.
 */
public class UserBean implements Serializable {
    private String code;
    private String dataCode;
    private String msg;
    private List<UserDataBean> userData;
    private List<FipsBean> fips;
    private String username;
    private String userID;
    private String password;
    private String alias;
    private Batch batch;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public List<UserDataBean> getUserData() {
        return userData;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public String getUsername() {
        return username;
    }

    public Batch getBatch() {
        return batch;
    }

    @Override
    public String toString() {
        return "UserBean{code=" + code + ", dataCode=" + dataCode + ", msg=" + msg +
                ", userData=" + userData + ", fips=" + fips + ", username=" + username +
                ", userID=" + userID + ", password=" + password + ", alias=" + alias +
                ", batch=" + batch + "}";
    }

    /** The device batch of the account. */
    public static class Batch implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
