/*
 * q stores the result, sets the top bit of label while keeping its lower bits, and re-enters
 * loadLineupPreferFresh with this same object. L$0, result and label therefore persist between
 * those calls.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

/**
 * Continuation state for {@link PlayerActivity#loadLineupPreferFresh}.
 */
public final class LineupFetchContinuation extends O3.c_2 {
    public LineupFetchContinuation(PlayerActivity p1, M3.e_2 p2) {
        super(p2);
        this.activity = p1;
    }

    public Object L$0;

    public Object result;

    public int label;

    public final PlayerActivity activity;

    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.activity.loadLineupPreferFresh(this);
    }
}
