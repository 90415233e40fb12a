package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;

/** The VOD list screen as its task sees it; the task asks {@link #isActive} before it delivers. */
public interface VodTaskCallback extends VodScreenTask.Screen {

    /** The task was created; the handle is a {@link VodTask}. */
    void onTaskCreated(Object task);

    void onFiltrateLoaded(Filtrate filtrate);

    void onGatherNameLoaded(GatherName gatherName);

    /** A page of a title's movies. */
    void onRecMovieResult(RecMovie recMovie);

    /** A page of filtered movies. */
    void onRecMovieLoaded(RecMovie recMovie);
}
