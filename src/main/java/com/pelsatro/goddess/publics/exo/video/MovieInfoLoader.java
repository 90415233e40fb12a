/*
 * Once server time is known, asks the player's LiveBillsViewModel for one movie's detail, keyed by
 * its EId turned into a string, and routes the answer through MovieInfoCallback.
 */
package com.pelsatro.goddess.publics.exo.video;

import com.pelsatro.goddess.vod.model.Movie;

import time.TimeData;

import app.timesync.TimeListener;

class MovieInfoLoader implements TimeListener {
    final PlayerExoView playerView;
    final Movie        movie;

    MovieInfoLoader(final PlayerExoView view, final Movie movie) {
        this.playerView = view;
        this.movie = movie;
    }

    @Override
    public void onTime(final TimeData time) {
        PlayerExoView.getViewModel(playerView)
                .getVodDetail(time, String.valueOf(movie.getEId()))
                .subscribe(new MovieInfoCallback(this));
    }
}
