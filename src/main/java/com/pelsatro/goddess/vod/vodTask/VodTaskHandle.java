package com.pelsatro.goddess.vod.vodTask;

import app.timesync.TimeListener;
import time.TimeData;

/**
 * What a VOD detail screen asks of its task: the server time, then the video's details signed
 * with that time. The task hands itself to the screen through
 * {@link VodTaskListener#onTaskCreated}.
 */
public interface VodTaskHandle {

    void requestTime(TimeListener listener);

    void loadMovieInfo(TimeData timeData, String movieId);
}
