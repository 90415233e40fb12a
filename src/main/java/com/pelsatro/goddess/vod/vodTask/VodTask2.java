package com.pelsatro.goddess.vod.vodTask;

import app.timesync.TimeListener;
import time.TimeData;

/**
 * What a VOD home asks its VodLoader for: the server time, the groups of its package, and pages
 * of movies of a group. The homes use the names fetchTime/requestTime and loadCombo/loadVodGroup
 * for the same requests.
 */
public interface VodTask2 {
    void fetchTime(TimeListener listener);

    void requestTime(TimeListener listener);

    /** The groups (categories) of package comboId. */
    void loadCombo(TimeData timeData, int comboId);

    /** The groups (categories) of package comboId. */
    void loadVodGroup(TimeData timeData, int comboId);

    /** Movies of group vsId in package comboId: page pointer, row entries. */
    void loadPage(TimeData timeData, String vsId, int comboId, int pointer, int row);
}
