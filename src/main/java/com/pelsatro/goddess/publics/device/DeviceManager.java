package com.pelsatro.goddess.publics.device;

import com.pelsatro.goddess.live.bean.User;

import app.storage.LocalStorage;

/**
 * The device's identity as the home screens show it in their footer and header: the MAC address
 * saved at login and the account stored on the device.
 */
public class DeviceManager {
    private static DeviceManager instance;

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /** The MAC address saved on the device, or null when none is saved. */
    public static String getMac() {
        String mac = LocalStorage.readMacFromSd();
        if (mac == null || "error".equals(mac)) {
            return null;
        }
        return mac;
    }

    /** The account saved by the last login, or null. */
    public User getCurrentUser() {
        return LocalStorage.getInstance().loadUser();
    }

    /**
     * The account kept in the device's info file; when there is none, an account named after the
     * device's MAC address.
     */
    public static User getDefaultUser() {
        User user = LocalStorage.readUserInfo();
        if (user == null || user.getUserID() == null) {
            user = new User();
            String mac = getMac();
            user.setUserID(mac != null ? mac.replace(":", "").toUpperCase(java.util.Locale.ENGLISH) : "");
        }
        return user;
    }
}
