/*
 * Callbacks a catch-up screen implements to receive back-list and group results and error text,
 * and to report whether it is still active.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import app.timesync.ResultCallback;

import com.pelsatro.goddess.live.bean.ConchGroup;

import replay.BackDataResult;

public interface BackTaskView extends ResultCallback {
    void onBackLoaded(BackDataResult result);
    void onConchGroupLoaded(ConchGroup conchGroup);

    void showError(String message);

    boolean isActive();

}
