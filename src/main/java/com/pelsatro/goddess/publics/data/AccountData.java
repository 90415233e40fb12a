package com.pelsatro.goddess.publics.data;

import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.device.DeviceManager;

/**
 * The account kept on the device, under the name MainActivityPY reads it: the logged-in user
 * ({@link UserManager}), the device's fallback account and its MAC.
 */
public class AccountData {

    public static UserManager getInstance() {
        return UserManager.getInstance();
    }

    /** The account of the device's info file, else one named after the MAC. */
    public static User getDefaultUser() {
        return DeviceManager.getDefaultUser();
    }

    public static String getMacAddress() {
        return UserManager.getMacAddress();
    }
}
