package com.pelsatro.goddess.catchUpTV.backTask;

import app.timesync.TimeListener;
import app.timesync.TimeSource;

import time.TimeData;

/**
 * Each load takes a TimeData, which the caller must obtain before calling.
 */
public interface BackPresenterContract extends TimeSource {

    //加载回看
    void loadBackPage(TimeData timeData, int channelsId, int page);
    //加载回看
    void loadBack(TimeData timeData, int channelsId);
    //加载三级节目数据Group
    void loadConchGroup(TimeData timeData, int groupID);


    /** Same as requestTime (the Corex catch-up screen's name). */
    default void fetchTime(TimeListener listener) {
        requestTime(listener);
    }
}
