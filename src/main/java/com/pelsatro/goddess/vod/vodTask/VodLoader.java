package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

import com.pelsatro.goddess.publics.TVApplication;

import app.timesync.TimeListener;
import data.DataSourceFactory;
import time.TimeData;

/**
 * Loads what the API-driven VOD homes show: the groups of the user's package (GetPackage) and
 * pages of movies of a group (getVideoList), each signed with the server time (or the device time
 * when the LocalTime flag is set), and hands them to the home while it is active. On creation it
 * hands itself to the home; {@link #cancel} drops what is in flight.
 */
public class VodLoader extends VodScreenTask<VodCallback> implements VodHomeTask, VodTaskResult {

    public VodLoader(DataSourceFactory dataSource, VodCallback callback) {
        super(callback);
        callback.onVodLoaded(this);
        callback.attach(this);
        callback.onTaskResult(this);
        callback.setPresenter(this);
        callback.onTaskReady(this);
        callback.onLoadResult(this);
        callback.onTaskAttached(this);
    }

    @Override
    public void fetchTime(TimeListener listener) {
        requestTime(listener);
    }

    @Override
    public void requestTime(TimeListener listener) {
        super.requestTime(listener);
    }

    @Override
    public void loadCombo(TimeData timeData, int comboId) {
        if (screen != null) {
            screen.onLoad();
            screen.onTaskStart();
            screen.onLoadStarted();
            screen.onLoadStart();
        }
        MovieTaskHelper.fetchVodGroup(timeData, comboId, new Delivery<VodGroup>() {
            @Override
            void deliver(VodCallback target, VodGroup group) {
                TVApplication.setVodGroup(group); // the home's groups, which its tabs (app/fragment) read
                target.onGroupsLoaded(group);
                target.onVodGroup(group);
                target.onGroupLoaded(group);
                target.onVodGroupLoaded(group);
            }
        });
    }

    @Override
    public void loadVodGroup(TimeData timeData, int comboId) {
        loadCombo(timeData, comboId);
    }

    @Override
    public void loadPage(TimeData timeData, String vsId, int comboId, int pointer, int row) {
        MovieTaskHelper.fetchMovieList(timeData, vsId, comboId, pointer, row, new Delivery<RecMovie>() {
            @Override
            void deliver(VodCallback target, RecMovie movies) {
                if (movies == null || movies.getMovies() == null) {
                    target.hideList();
                    target.hideMovieList();
                }
                target.onRecMovies(movies);
                target.onRecMovie(movies);
                target.onMovieLoaded(movies);
                target.onRecMovieLoaded(movies);
                target.onMoviesLoaded(movies);
            }
        });
    }

    /** Cancels the requests in flight; nothing reaches the home afterwards. */
    public void cancel() {
        drop();
    }
}
