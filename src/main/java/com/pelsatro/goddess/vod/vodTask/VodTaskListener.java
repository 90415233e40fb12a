package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.MovieInfo;

/** The VOD detail screen as its task sees it. */
public interface VodTaskListener extends VodScreenTask.Screen {

    /** The task was created; the handle is a {@link VodTaskHandle}. */
    void onTaskCreated(Object taskHandle);

    /** The video's details arrived. */
    void onMovieInfo(MovieInfo info);
}
