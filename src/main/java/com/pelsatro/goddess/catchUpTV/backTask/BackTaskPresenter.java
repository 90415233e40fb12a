/*
 * Runs catch-up requests for a BackTaskView and reports the outcomes back to it. The constructor
 * rejects null collaborators and passes itself to the view through onResult, so the view gets its
 * presenter as soon as it is built. Each load method calls the matching BackTaskApi fetch with a
 * NetworkObserver whose onNext casts the item to the expected type and forwards it to the view.
 * Failures go through showStatusError, and server time comes from BaseTimeProvider through
 * requestTime.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.google.common.base.Preconditions;

import util.Logger;

import time.TimeData;

import replay.BackDataResult;

import app.timesync.BaseTimeProvider;
import app.timesync.TimeListener;

import io.reactivex.rxjava3.disposables.Disposable;

import com.pelsatro.goddess.live.liveTask.LiveChannelManager;

public class BackTaskPresenter extends BaseTimeProvider implements BackPresenterContract {
    private LiveChannelManager repository;
    private BackTaskView view;

    public BackTaskPresenter(LiveChannelManager conchRepository, BackTaskView backView) {
        repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        view = Preconditions.checkNotNull(backView, "backView null");
        backView.onResult(this);
    }

    @Override
    public void requestTime(TimeListener timeListener) {
        super.requestTime(timeListener);

    }

    //回看接口
    @Override
    public void loadBackPage(TimeData timeData, int groupID, int page) {
        BackTaskApi.fetchBackPage(timeData, groupID, page, new NetworkObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            public void handleResult(BackDataResult backBean) {
                // Results that arrive after the view reports itself inactive are dropped, so a
                // closed screen is never updated.
                if (!view.isActive()) {
                    return;
                }
                view.onBackLoaded(backBean);
            }

            @Override
            public void onNext(Object o) {
                // The cast matches the ServerResultFunctionX<BackDataResult> mapping in
                // fetchBackPage.
                handleResult((BackDataResult) o);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                showStatusError(errorInfo);
            }

        });
    }
    //三级节目数据接口
    @Override
    public void loadConchGroup(TimeData timeData, int groupID) {
        BackTaskApi.fetchConchGroup(timeData, groupID, new NetworkObserver() {
            public void handleGroup(ConchGroup group) {
                if (!view.isActive()) {
                    return;
                }
                view.onConchGroupLoaded(group);
            }

            @Override
            public void onNext(Object o) {
                // The cast matches the ConchGroup mapping in fetchConchGroup.
                handleGroup((ConchGroup) o);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                showStatusError(errorInfo);
            }

        });
    }

    private void showStatusError(ApiResponse.ErrorInfo errorInfo) {
        int code = errorInfo.code;
        // For an inactive view nothing is logged or shown.
        if (!view.isActive()) {
            return;
        }
        Logger.e("====状态码====" + code);
        // Joins code and message with a colon; for example, code 404 with message "Not Found"
        // gives "404:Not Found".
        String showError = code + ":" + errorInfo.message;
        view.showError(showError);
    }

    //获取回放
    @Override
    public void loadBack(TimeData timeData, int groupID) {
        BackTaskApi.fetchBack(timeData, groupID, new NetworkObserver() {
            public void handleResult(BackDataResult backBean) {
                // Logged before the active check, so this line is written even when the view is
                // gone.
                Logger.d("backBean:" + backBean.getData());
                if (!view.isActive()) {
                    return;
                }
                view.onBackLoaded(backBean);
            }

            @Override
            public void onNext(Object o) {
                handleResult((BackDataResult) o);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                showStatusError(errorInfo);
            }

        });

    }
}
