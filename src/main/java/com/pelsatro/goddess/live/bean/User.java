package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An account: reply of v100/User/Reg (userID, password, alias, bindpklist) and the saved login.
 */
public class User implements Serializable {
    private String code;
    private String dataCode;
    private String msg;
    private String userID;
    private String password;
    private String alias;
    private List<Bindpklist> bindpklist;

    public String getDataCode() {
        return dataCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<Bindpklist> getBindpklist() {
        return bindpklist;
    }
}
