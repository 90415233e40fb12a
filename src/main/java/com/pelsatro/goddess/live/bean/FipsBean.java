package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * A ForceTV server (ip, port) of a package, used as server=ip:port in switch_chan.
 */
public class FipsBean implements Serializable {
    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
