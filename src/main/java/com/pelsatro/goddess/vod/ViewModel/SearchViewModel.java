/*
 * Exposes the two video-source searches as pass-throughs: each returns the Observable built by
 * MovieTaskHelper from the caller's arguments unchanged, so the caller subscribes and handles
 * results and errors.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.timesync.TimeListener;

import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.vodTask.MovieTaskHelper;

import time.TimeData;

import io.reactivex.rxjava3.core.Observable;

/**
 *视频片源搜索*/
public class SearchViewModel extends BaseViewModel {
    public SearchViewModel(@NonNull Application application) {
        super(application);
    }



    /**
     * Filter search: filtrateBean carries the criteria, and timeData, sources, comboId, page and
     * pageSize are forwarded as given.
     */
    public Observable searchFiltered(TimeData timeData, String[] sources, FiltrateBean filtrateBean, int comboId, int page, int pageSize){
            return MovieTaskHelper.searchFiltered(timeData,sources, filtrateBean, comboId, page, pageSize);
    }

    /**
     * Same call shape, with a keyword in place of the filter bean.
     */
    public Observable searchByKeyword(TimeData timeData, String[]sources, String keyword, int comboId, int page, int pageSize){
        return MovieTaskHelper.searchByKeyword(timeData,sources, keyword, comboId, page, pageSize);

    }

    @Override
    public void fetchServerTime(@NonNull TimeListener listener) {
        super.fetchServerTime(listener);
    }
}
