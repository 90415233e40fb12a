package com.pelsatro.goddess.publics.version;

import com.pelsatro.goddess.live.servers.AppVersionUtil;

import version.VersionInfo;

/** The installed app's version, read again once a home has loaded. */
public final class VersionManager {

    private VersionManager() {
    }

    public static VersionInfo check() {
        return AppVersionUtil.getVersionInfo();
    }
}
