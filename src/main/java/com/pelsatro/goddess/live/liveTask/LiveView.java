/*
 * Screen side of the live presenter: shows groups, EPG or an error text, and reports whether it is
 * still active.
 */
package com.pelsatro.goddess.live.liveTask;

import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;

import app.timesync.ResultCallback;

public interface LiveView extends ResultCallback {
    void showGroup(GroudBean groud);

    void showEpg(EpgBean epgBean);

    boolean isActive();

    void showError(String error);
}
