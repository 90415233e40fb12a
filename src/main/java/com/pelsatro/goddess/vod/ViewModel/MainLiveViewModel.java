/*
 * Fetches live channel groups for a page and posts the channel manager's filtered result through
 * resultLiveData; it also exposes the manager's own channel-group observable. The manager
 * singleton is taken once in the constructor and serves both paths.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.timesync.TimeListener;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.liveTask.LiveApiService;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import time.TimeData;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 电影广播列表数据缓存类
 */
public class MainLiveViewModel extends BaseViewModel {


    private MutableLiveData dataLiveData = new MutableLiveData();
    private MutableLiveData resultLiveData = new MutableLiveData();

    public MutableLiveData<List> getResultLiveData() {
        return resultLiveData;
    }

    private LiveChannelManager liveRepository;


    public MainLiveViewModel(@NonNull Application application) {
        super(application);
        liveRepository = LiveChannelManager.getChannelManager();
    }

    /**
     * Failures are only logged and nothing is posted, so resultLiveData keeps its last value. Each
     * response passes through filterChannelGroups with false before posting.
     */
    public void loadLiveGroups(TimeData timeData, int pageIndex) {
        LiveApiService.fetchGroups(timeData, pageIndex).subscribe(new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                Logger.error("onError:" + errorInfo);
            }


            public void handleConchGroup(ConchGroup response) {
                Logger.debug("直播数据过了这关就稳了");
                resultLiveData.postValue(liveRepository.filterChannelGroups(false, response));
            }

            @Override
            public void onNext(Object o) {
                handleConchGroup((ConchGroup) o);
            }
        });

    }

    @Override
    public void fetchServerTime(TimeListener listener) {
        super.fetchServerTime(listener);
    }


    /**
     * Returns the manager's observable directly, with force passed through unchanged.
     */
    public Observable getLiveGroupsObservable(boolean force) {
        return liveRepository.observeChannelGroups(force);
    }
}
