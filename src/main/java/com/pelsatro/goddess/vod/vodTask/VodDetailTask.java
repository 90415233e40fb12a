package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.MovieInfo;

import data.DataSourceFactory;
import time.TimeData;

/**
 * The detail task of MovieContentActivityHs: takes the server time (or the device time when the
 * LocalTime flag is set), loads the video's details with it and hands them to the screen until
 * {@link #destroy} is called. On creation it hands itself to the screen as its
 * {@link VodTaskHandle}.
 */
public class VodDetailTask extends VodScreenTask<VodTaskListener> implements VodTaskHandle {

    public VodDetailTask(DataSourceFactory dataSource, VodTaskListener listener) {
        super(listener);
        listener.onTaskCreated(this);
    }

    @Override
    public void loadMovieInfo(TimeData timeData, String movieId) {
        MovieTaskHelper.loadVodDetail(timeData, movieId).subscribe(new Delivery<MovieInfo>() {
            @Override
            void deliver(VodTaskListener target, MovieInfo info) {
                target.onMovieInfo(info);
            }
        });
    }

    /** Cancels the requests in flight; nothing reaches the screen afterwards. */
    public void destroy() {
        drop();
    }
}
