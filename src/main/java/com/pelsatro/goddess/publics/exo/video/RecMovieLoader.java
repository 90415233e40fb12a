/*
 * Once server time arrives, asks the view model for VODs matching query on page pageIndex, with an
 * empty filter array and the fixed arguments 1 and 20, and passes the answer to RecMovieCallback.
 */
package com.pelsatro.goddess.publics.exo.video;

import time.TimeData;

import app.timesync.TimeListener;

class RecMovieLoader implements TimeListener {
    final PlayerExoView playerView;
    final String query;
    final int pageIndex;

    RecMovieLoader(final PlayerExoView view, final String query, final int pageIndex) {
        this.playerView = view;
        this.query = query;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onTime(final TimeData time) {
        final String[] filters = new String[0];
        PlayerExoView.getViewModel(playerView)
                .loadVods(time, filters, query, pageIndex, 1, 20)
                .subscribe(new RecMovieCallback(this));
    }
}
