/*
 * Requests one page of catch-up data for a given date and publishes each result to a LiveData that
 * the screen observes through getLiveData. The network observer runs the request asynchronously
 * and calls postValue, so the value can arrive from a background thread. Nothing is posted when
 * the request reports an error.
 */
package com.pelsatro.goddess.catchUpTV.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskApi;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import time.TimeData;

import replay.BackDataResult;

import app.timesync.TimeListener;

public class CatchUPDateViewModel extends BaseViewModel {
    private final MutableLiveData liveData = new MutableLiveData();

    public CatchUPDateViewModel(Application application) {
        super(application);
    }

    @Override
    public void fetchServerTime(TimeListener timeListener) {
        super.fetchServerTime(timeListener);

    }

    /**
     * 请求回看数据
     */
    public void requestData(TimeData timeData, int pageIndex) {
        // The offset argument is fixed at 0, so only the date and the page index vary between
        // calls.
        BackTaskApi.fetchBackPage(timeData, pageIndex, 0, new NetworkObserver<BackDataResult>() {
            @Override
            public void onNext(BackDataResult behindSeeListResult) {
                handleNetworkResult(behindSeeListResult);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo info) {
            }

            public void handleNetworkResult(BackDataResult behindSeeListResult) {

                Logger.info("onNext:" + behindSeeListResult);
                if (behindSeeListResult != null)
                    Logger.info("onNext:" + behindSeeListResult.getList());
                // The result is posted even when it is null, so observers of getLiveData must
                // accept a null value.
                getLiveDataOf(CatchUPDateViewModel.this).postValue(behindSeeListResult);
            }

        });
    }

    public MutableLiveData getLiveData() {
        return liveData;
    }

    /**
     * The anonymous observer uses this accessor to reach the private liveData field of the
     * enclosing instance.
     */
    static MutableLiveData getLiveDataOf(CatchUPDateViewModel vm) {
        return vm.liveData;
    }


}
