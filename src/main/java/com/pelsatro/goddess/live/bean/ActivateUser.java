package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Reply of the activate variants (v200/User/MActivate, ZActivate): the account made for the device.
 */
public class ActivateUser implements Serializable {
    private String code;
    private String dataCode;
    private String msg;
    private Account user;

    public String getCode() {
        return code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public Account getUser() {
        return user;
    }

    /** The account in the activate reply. The server spells the password key pssword. */
    public static class Account implements Serializable {
        private String userName;
        private String name;
        private String pssword;

        public String getUserName() {
            return userName;
        }

        public String getName() {
            return name;
        }

        public String getPssword() {
            return pssword;
        }
    }
}
