package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.MovieInfo;

/** The VOD detail screen as its task sees it. */
public interface VodTaskListener {

    /** Whether the screen still takes results; the task asks before it delivers. */
    boolean isActive();

    /** The task was created; the handle is a {@link VodTaskHandle}. */
    void onTaskCreated(Object taskHandle);

    /** A request failed, as "code:message". */
    void showError(String info);

    /** The video's details arrived. */
    void onMovieInfo(MovieInfo info);
}
