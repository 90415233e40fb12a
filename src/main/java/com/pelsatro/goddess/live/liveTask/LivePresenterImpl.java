/*
 * Loads live group and EPG data and passes results to a LiveView, dropping them once the view
 * reports it is inactive. Group loading takes one of two routes chosen by the application package
 * name. Two named packages call LiveApiService directly, and every other package goes through
 * ConchRepository.loadGroup. EPG loading always goes through the repository. Errors from all
 * routes end in handleError.
 */
package com.pelsatro.goddess.live.liveTask;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.common.base.Preconditions;

import util.Logger;

import repository.ConchRepository;
import repository.RepositoryCallback;

import time.TimeData;

import app.timesync.BaseTimeProvider;

public class LivePresenterImpl extends BaseTimeProvider implements LivePresenter {

    private ConchRepository repository;
    private LiveView view;

    public LivePresenterImpl(ConchRepository conchRepository, LiveView liveView) {
        // A null dependency fails here with NullPointerException instead of later inside a
        // callback, and only afterwards does the presenter hand itself to the view.
        repository = Preconditions.checkNotNull(conchRepository, "conchRepository null");
        view = Preconditions.checkNotNull(liveView, "liveView null");
        liveView.onResult(this);
    }

    /**
     * Does nothing when the view is inactive; otherwise code 404 with message "x" is shown as
     * "404:x".
     */
    private void handleError(ApiResponse.ErrorInfo error) {
        int istatus = error.code;
        if (!view.isActive()) {
            return;
        }
        Logger.e("====状态码====" + istatus);
        view.showError(istatus + ":" + error.message);
    }

    @Override
    public GroudBean getGroup() {
        return repository.getGroup();
    }

    @Override
    public void loadGroup(TimeData initialTime, int networkDelay) {

        // These are exact string matches, so any other package name, including one with an added
        // suffix, takes the repository route.
        if ("com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName()) ||
                "com.pelsatro.sllbox".equals(TVApplication.getInstance().getPackageName())) {

            LiveApiService.subscribeGroupBean(initialTime, networkDelay, new NetworkObserver<GroudBean>() {
                @Override
                public void onNext(GroudBean groudBean) {
                    if (!view.isActive()) {
                        return;
                    }
                    view.showGroup(groudBean);
                }

                @Override
                public void handleError(ApiResponse.ErrorInfo error) {
                    LivePresenterImpl.this.handleError(error);
                }
            });
        } else {

            repository.loadGroup(initialTime, networkDelay, new RepositoryCallback() {
                @Override
                public void onNext(Object json) {
                    if (!view.isActive()) {
                        return;
                    }
                    view.showGroup((GroudBean) json);
                }

                @Override
                public void handleError(ApiResponse.ErrorInfo error) {
                    LivePresenterImpl.this.handleError(error);
                }

            });

        }

    }

    @Override
    public void loadEpg(TimeData initialTime, int networkDelay) {
        // networkDelay fills the repository's channel id argument; with LiveChannelManager it
        // becomes the EPG index.
        repository.loadEpg(initialTime, networkDelay, new RepositoryCallback() {
            @Override
            public void onNext(Object json) {
                if (!view.isActive()) {
                    return;
                }
                view.showEpg((EpgBean) json);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                LivePresenterImpl.this.handleError(error);
            }

        });
    }

}
