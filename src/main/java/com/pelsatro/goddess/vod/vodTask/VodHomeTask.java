package com.pelsatro.goddess.vod.vodTask;

import app.timesync.TimeListener;
import time.TimeData;

/**
 * What a VOD home asks its VodLoader for: the server time, the groups of its package, and pages
 * of movies of a group. The homes use the names fetchTime/requestTime and loadCombo/loadVodGroup
 * for the same requests.
 */
public interface VodHomeTask {
    void fetchTime(TimeListener listener);

    void requestTime(TimeListener listener);

    /** The names other homes use for requestTime. */
    default void setTimeListener(TimeListener listener) {
        requestTime(listener);
    }

    default void loadTime(TimeListener listener) {
        requestTime(listener);
    }

    /** The names other homes use for loadCombo. */
    default void loadTimeData(TimeData timeData, int comboId) {
        loadCombo(timeData, comboId);
    }

    default void loadGroups(TimeData timeData, int comboId) {
        loadCombo(timeData, comboId);
    }

    /** The name MlTVActivity uses for loadPage. */
    default void loadMovies(TimeData timeData, String vsId, int comboId, int pointer, int row) {
        loadPage(timeData, vsId, comboId, pointer, row);
    }

    /** VodBrowseFragment's names for requestTime and loadPage. */
    default void fetchServerTime(TimeListener listener) {
        requestTime(listener);
    }

    default void loadTitles(TimeData timeData, String vsId, int comboId, int pointer, int row) {
        loadPage(timeData, vsId, comboId, pointer, row);
    }

    /** The groups (categories) of package comboId. */
    void loadCombo(TimeData timeData, int comboId);

    /** The groups (categories) of package comboId. */
    void loadVodGroup(TimeData timeData, int comboId);

    /** Movies of group vsId in package comboId: page pointer, row entries. */
    void loadPage(TimeData timeData, String vsId, int comboId, int pointer, int row);
}
