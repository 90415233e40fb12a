/*
 * Receives the movie detail that MovieInfoLoader requested and passes it, with that loader's view
 * and movie, to PlayerExoView.applyMovieInfo; a failed request is only logged, so the view never
 * hears of it.
 */
package com.pelsatro.goddess.publics.exo.video;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.vod.model.MovieInfo;

import util.Logger;

class MovieInfoCallback extends NetworkObserver<MovieInfo> {
    final MovieInfoLoader loader;

    MovieInfoCallback(final MovieInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleError(final ApiResponse.ErrorInfo error) {
        Logger.error("error");
    }

    @Override
    public void onNext(final MovieInfo movieInfo) {
        PlayerExoView.forwardApplyMovieInfo(loader.playerView, movieInfo, loader.movie);
    }
}
