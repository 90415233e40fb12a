/*
 * q stores the result, sets the top bit of label and calls lookupLiveChannelFromLineup with 0 and
 * this object. L$0, J$0 and label persist across those calls.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class LookupLiveChannelContinuation extends O3.c_2 {
    public LookupLiveChannelContinuation(PlayerActivity p1, M3.e_2 p2) {
        super(p2);
        this.activity = p1;
    }

    public PlayerActivity L$0;

    public long J$0;

    public Object result;

    public int label;

    public final PlayerActivity activity;

    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.activity.lookupLiveChannelFromLineup(0L, this);
    }
}
