package com.pelsatro.goddess.vod.view;

import com.pelsatro.goddess.publics.config.ConfigResult;

/**
 * What a VOD home screen shows while its data loads: the loading state, errors, and the remote
 * configuration result.
 */
public interface LoadView {
    void showLoading();

    void hideLoading();

    void showError(String error);

    void showNetError();

    void showException(Exception e);

    void onConfigResult(ConfigResult result);
}
