package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.vod.model.MovieInfo;

import app.timesync.BaseTimeProvider;
import data.DataSourceFactory;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import time.TimeData;

/**
 * The detail task of MovieContentActivityHs: takes the server time (or the device time when the
 * LocalTime flag is set), loads the video's details with it and hands them to the screen until
 * {@link #destroy} is called. On creation it hands itself to the screen as its
 * {@link VodTaskHandle}.
 */
public class VodDetailTask extends BaseTimeProvider implements VodTaskHandle {

    private final DataSourceFactory dataSource;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private VodTaskListener listener;

    public VodDetailTask(DataSourceFactory dataSource, VodTaskListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;
        listener.onTaskCreated(this);
    }

    @Override
    public void loadMovieInfo(TimeData timeData, String movieId) {
        MovieTaskHelper.loadVodDetail(timeData, movieId).subscribe(new NetworkObserver<MovieInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(MovieInfo info) {
                if (listener != null && listener.isActive()) {
                    listener.onMovieInfo(info);
                }
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                if (listener != null && listener.isActive()) {
                    listener.showError(error.code + ":" + error.message);
                }
            }
        });
    }

    /** Cancels the requests in flight; nothing reaches the screen afterwards. */
    public void destroy() {
        disposables.clear();
        listener = null;
    }
}
