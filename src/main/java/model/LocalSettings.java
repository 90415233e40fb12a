package model;

import java.io.Serializable;

/**
 * Device settings LocalStorage keeps on the SD card (".moaoc", Java serialization): the Wi-Fi MAC
 * the login sends ("error" when it could not be read).
 */
public class LocalSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private String wifiMac;

    public String getWifiMac() {
        return wifiMac;
    }

    @Override
    public String toString() {
        return "LocalSettings{wifiMac=" + wifiMac + "}";
    }
}
