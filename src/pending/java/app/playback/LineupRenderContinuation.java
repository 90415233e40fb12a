/*
 * q saves the value it receives in result, sets the top bit of labelBits, and calls
 * hostActivity.renderLineupPartitions with two nulls and itself as the last argument, returning
 * that call's result.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class LineupRenderContinuation extends O3.c_2 {
    public PlayerActivity activityRef;
    public V3.a_2 nextStep;
    public Object result;

    public int labelBits;
    public final PlayerActivity hostActivity;

    public LineupRenderContinuation(PlayerActivity hostActivity, M3.e_2 completion) {
        super(completion);
        this.hostActivity = hostActivity;
    }

    @Override
    public final Object q(Object data) {
        this.result = data;
        this.labelBits |= Integer.MIN_VALUE;
        return hostActivity.renderLineupPartitions(null, null, this);
    }
}
