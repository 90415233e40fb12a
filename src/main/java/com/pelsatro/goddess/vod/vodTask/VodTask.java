package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.FiltrateBean;

import app.timesync.TimeListener;
import time.TimeData;

/**
 * What the VOD list screen asks of its task; every load is signed with the server time the
 * screen first asks for with {@link #addTimeListener}.
 */
public interface VodTask {

    /** The server time (or the device time when the LocalTime flag is set). */
    void addTimeListener(TimeListener listener);

    /** Loads the filter options (regions, genres). */
    void handleTime(TimeData timeData);

    /** Loads the titles (sub-categories) of the group's sources. */
    void loadGroupMovies(TimeData timeData, String[] sources, int comboId);

    /** Loads one page of the movies of a title. */
    void loadTitleMovies(TimeData timeData, String titleId, int comboId, int page, int pageSize);

    /** Loads one page of the group's movies that pass the filter. */
    void loadFilteredMovies(TimeData timeData, String[] sources, FiltrateBean filtrate, int comboId, int page, int pageSize);
}
