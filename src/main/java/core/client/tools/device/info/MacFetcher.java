package core.client.tools.device.info;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

import app.storage.LocalStorage;
import util.Logger;

/**
 * Finds the device MAC the account is bound to: the one saved at the first start, else the MAC of
 * the wired (eth0) or wireless (wlan0) interface, or of the first other interface with one, which
 * is then saved. Reports null when the device has none, and "error" when the saved one can't be
 * read.
 */
public class MacFetcher {

    /** Receives the MAC ("aa:bb:cc:dd:ee:ff"), null or "error". */
    public interface MacCallback {
        void onMac(String macAddress);
    }

    private MacCallback callback;

    public void setCallback(MacCallback callback) {
        this.callback = callback;
    }

    public void fetch() {
        String mac = LocalStorage.readMacFromSd();
        if (mac == null) {
            mac = readInterfaceMac();
            if (mac != null) {
                LocalStorage.saveMacToSd(mac);
            }
        }
        if (callback != null) {
            callback.onMac(mac);
        }
    }

    public void release() {
        callback = null;
    }

    private static String readInterfaceMac() {
        try {
            String mac = macOf(NetworkInterface.getByName("eth0"));
            if (mac == null) {
                mac = macOf(NetworkInterface.getByName("wlan0"));
            }
            if (mac == null) {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!nif.isLoopback()) {
                        mac = macOf(nif);
                        if (mac != null) {
                            break;
                        }
                    }
                }
            }
            return mac;
        } catch (SocketException e) {
            Logger.debug("mac: " + e);
            return null;
        }
    }

    private static String macOf(NetworkInterface nif) throws SocketException {
        if (nif == null) {
            return null;
        }
        byte[] address = nif.getHardwareAddress();
        if (address == null || address.length != 6) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : address) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.ENGLISH, "%02x", b));
        }
        return sb.toString();
    }
}
