package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;

import app.timesync.TimeListener;
import data.DataSourceFactory;
import time.TimeData;

/**
 * The task of the VOD list screen (MovieListActivityCorex): filter options
 * ({@code v210/Video/getFilter}), the titles of a group ({@code getGatherNameList}), a title's
 * movies page by page ({@code getVideoList}) and filtered movies ({@code getSearchVar}), each
 * signed with the server time and handed to the screen while it is active. On creation it hands
 * itself to the screen as its {@link VodTask}; {@link #release} cancels what is in flight.
 */
public class VodDataLoader extends VodScreenTask<VodTaskCallback> implements VodTask {

    public VodDataLoader(DataSourceFactory dataSource, VodTaskCallback callback) {
        super(callback);
        callback.onTaskCreated(this);
    }

    @Override
    public void addTimeListener(TimeListener listener) {
        requestTime(listener);
    }

    @Override
    public void handleTime(TimeData timeData) {
        MovieTaskHelper.fetchFiltrate(timeData, new Delivery<Filtrate>() {
            @Override
            void deliver(VodTaskCallback target, Filtrate filtrate) {
                target.onFiltrateLoaded(filtrate);
            }
        });
    }

    @Override
    public void loadGroupMovies(TimeData timeData, String[] sources, int comboId) {
        MovieTaskHelper.fetchGatherNames(timeData, sources, comboId, new Delivery<GatherName>() {
            @Override
            void deliver(VodTaskCallback target, GatherName gatherName) {
                target.onGatherNameLoaded(gatherName);
            }
        });
    }

    @Override
    public void loadTitleMovies(TimeData timeData, String titleId, int comboId, int page, int pageSize) {
        MovieTaskHelper.fetchMovieList(timeData, titleId, comboId, page, pageSize, new Delivery<RecMovie>() {
            @Override
            void deliver(VodTaskCallback target, RecMovie recMovie) {
                target.onRecMovieResult(recMovie);
            }
        });
    }

    @Override
    public void loadFilteredMovies(TimeData timeData, String[] sources, FiltrateBean filtrate, int comboId,
                                   int page, int pageSize) {
        MovieTaskHelper.fetchFilteredMovies(timeData, sources, filtrate, comboId, page, pageSize, new Delivery<RecMovie>() {
            @Override
            void deliver(VodTaskCallback target, RecMovie recMovie) {
                target.onRecMovieLoaded(recMovie);
            }
        });
    }

    /** Cancels the requests in flight; nothing reaches the screen afterwards. */
    public void release() {
        drop();
    }
}
