/*
 * Live-screen presenter contract: load groups and EPG from a server time and a delay, and return
 * the held group.
 */
package com.pelsatro.goddess.live.liveTask;

import com.pelsatro.goddess.live.bean.GroudBean;

import time.TimeData;

import app.timesync.TimeSource;

public interface LivePresenter extends TimeSource {
    void loadGroup(TimeData initialTime, int networkDelay);

    void loadEpg(TimeData initialTime, int networkDelay);

    GroudBean getGroup();
}
