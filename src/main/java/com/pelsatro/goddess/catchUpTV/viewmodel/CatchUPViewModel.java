/*
 * Loads the channel groups for catch-up viewing and exposes them through two LiveData streams.
 * groupsData carries the list of groups. errorData carries a message shown to the user. Each
 * requestGroups call starts an asynchronous fetch, and its observer posts to exactly one of the
 * two streams.
 */
package com.pelsatro.goddess.catchUpTV.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskApi;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;

import time.TimeData;

import app.timesync.TimeListener;

import app.res2.StringRes;

import java.util.ArrayList;
import java.util.List;

public class CatchUPViewModel extends BaseViewModel {

    private final MutableLiveData groupsData = new MutableLiveData();
    private final MutableLiveData<String> errorData = new MutableLiveData<>();


    public CatchUPViewModel(Application application) {
        super(application);
    }

    @Override
    public void fetchServerTime(TimeListener timeListener) {
        super.fetchServerTime(timeListener);

    }

    public MutableLiveData<List> getGroupsData() {
        return groupsData;
    }


    public MutableLiveData<String> getErrorData() {
        return errorData;
    }


    /**
     * The time and tab values are passed unchanged to BackTaskApi.fetchConchGroup. Repeated calls
     * each post their own result, in whatever order the responses arrive.
     */
    public void requestGroups(TimeData time, int tab) {
        BackTaskApi.fetchConchGroup(time, tab, new NetworkObserver<ConchGroup>() {
            @Override
            public void onNext(ConchGroup tvGroupSet) {
                handleResult(tvGroupSet);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo info) {

                Logger.error("获取回看数据错误:" + info.message + ",code:" + info.code);
                // The message joins the numeric error code with a localized text, for example
                // "错误码：500," followed by the load-error string.
                getErrorDataOf(CatchUPViewModel.this).postValue("错误码：" + info.code + "," + TVApplication.getAppResources().getString(StringRes.loadErrorMessage));
            }


            public void handleResult(ConchGroup tvGroupSet) {
                // The result is first passed to the base observer's onNext, and only then
                // published.
                super.onNext(tvGroupSet);
                // A missing group list is replaced by an empty list, so observers never receive
                // null on groupsData.
                if (tvGroupSet.getChannelGroupList() == null) {
                    getGroupsDataOf(CatchUPViewModel.this).postValue(new ArrayList());
                    return;
                }
                getGroupsDataOf(CatchUPViewModel.this).postValue(tvGroupSet.getChannelGroupList());
            }
        });
    }


    /**
     * These static accessors let the anonymous observer reach the private LiveData fields.
     */
    static MutableLiveData getGroupsDataOf(CatchUPViewModel vm) {
        return vm.groupsData;
    }


    static MutableLiveData<String> getErrorDataOf(CatchUPViewModel vm) {
        return vm.errorData;
    }

}
