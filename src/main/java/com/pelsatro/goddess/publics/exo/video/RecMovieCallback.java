/*
 * Handles the result of a movie search started by RecMovieLoader. A response with code "4040" runs
 * the same query again through PlayerExoView and raises the view's shared retry count. Any other
 * response, null included, goes to showRecMovie. A failed request hides the menu and shows a
 * toast.
 */
package com.pelsatro.goddess.publics.exo.video;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.vod.model.RecMovie;

import app.res2.StringRes;

import util.ToastUtil;

import util.Logger;

class RecMovieCallback extends NetworkObserver<RecMovie> {
    final RecMovieLoader loader;

    RecMovieCallback(final RecMovieLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleError(final ApiResponse.ErrorInfo error) {
        Logger.error("error---------" + error.code);
        PlayerExoView.getControlView(loader.playerView).hideMenu();
        ToastUtil.showResource(StringRes.query_failed);
    }

    @Override
    public void onNext(final RecMovie recMovie) {
        Logger.debug("onNext---------");
        if (null != recMovie && "4040".equals(recMovie.getCode())) {
            int num = PlayerExoView.getRetryCount(loader.playerView);
            // handleCommand sets the count to 0 before the first search, so at most four repeats
            // follow; after that the result is dropped without a message.
            if (num == 4) {//超过重试次数
                return;
            }
            num += 1;
            PlayerExoView.setRetryCount(loader.playerView, num);
            PlayerExoView.forwardLoadRecMovies(loader.playerView, loader.query);
        } else {
            PlayerExoView.forwardShowRecMovie(loader.playerView, recMovie);
        }
    }
}
