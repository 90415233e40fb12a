package com.pelsatro.goddess.publics.device;

/**
 * The device identity the players sign their stream requests with.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The MAC saved on the device, or null when none is saved. */
    public static String getMac() {
        return DeviceManager.getMac();
    }
}
