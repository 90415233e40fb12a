/*
 * Wraps three independent network loads: gather names, the VOD group and recommended movies. Each
 * load posts its parsed response to its own LiveData and every failure to the shared
 * errorLiveData. Each load takes a TimeData, which fetchServerTime can supply, and no load depends
 * on another's result.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.timesync.TimeListener;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.vodTask.MovieTaskHelper;

import time.TimeData;

/**
 * 电影广播列表数据缓存类
 */
public class MainViewModel extends BaseViewModel {


    private MutableLiveData vodGroupLiveData = new MutableLiveData();

    public MutableLiveData getVodGroupLiveData() {
        return vodGroupLiveData;
    }

    private MutableLiveData gatherLiveData = new MutableLiveData();
    /**
     * Shared by all three loads, with entries stored as "code:message". It is read through
     * getErrorLiveData and is not replaced by resetLiveData.
     */
    private MutableLiveData errorLiveData = new MutableLiveData();

    public MutableLiveData getErrorLiveData() {
        return errorLiveData;
    }
    private MutableLiveData recMovieLiveData = new MutableLiveData();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Swaps in fresh, empty LiveData for the three data streams, so an earlier value is not
     * redelivered. Observers on the old instances hear nothing more and must be attached again
     * through the getters. Callbacks read the field when they fire, so a request in flight posts
     * to the new instance.
     */
    public void resetLiveData() {
        vodGroupLiveData = new MutableLiveData();
        recMovieLiveData = new MutableLiveData();
        gatherLiveData = new MutableLiveData();
    }

    @Override
    public void fetchServerTime(TimeListener listener) {
        super.fetchServerTime(listener);
    }

    public void loadGatherNames(TimeData timeData, String[] gatherNames, int pageIndex) {
        MovieTaskHelper.fetchGatherNames(timeData, gatherNames, pageIndex, new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                errorLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
            }

            public void handleGatherName(GatherName response) {
                Logger.debug("运行几次11111");
                // The GatherName response is posted whole, even when its title list is empty or
                // null.
                gatherLiveData.postValue(response);
            }

            @Override
            public void onNext(Object o) {
                // The cast throws ClassCastException if the stream emits anything other than a
                // GatherName.
                handleGatherName((GatherName) o);
            }
        });
    }


    public void loadVodGroup(TimeData timeData, int pageIndex) {
        MovieTaskHelper.fetchVodGroup(timeData, pageIndex, new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                errorLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
            }

            public void handleVodGroup(VodGroup response) {
                Logger.error("------------vodGroup-----------" + response);
                // The VodGroup is posted as received, with no check for null or empty content.
                vodGroupLiveData.postValue(response);
            }

            @Override
            public void onNext(Object o) {
                handleVodGroup((VodGroup) o);
            }

        });
    }

    /**
     * page and pageSize reach the request unchanged; the whole RecMovie response is posted,
     * including one whose movies are null.
     */
    public void loadRecMovies(TimeData timeData, String id, int pageIndex, int page, int pageSize) {
        MovieTaskHelper.fetchRecMovies(timeData, id, pageIndex, page, pageSize, new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                errorLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
            }

            public void handleRecMovie(RecMovie response) {
                recMovieLiveData.postValue(response);
            }

            @Override
            public void onNext(Object o) {
                handleRecMovie((RecMovie) o);
            }

        });
    }

    public MutableLiveData<RecMovie> getRecMovieLiveData() {
        return recMovieLiveData;
    }

    public MutableLiveData<GatherName> getGatherLiveData() {
        return gatherLiveData;
    }
}
