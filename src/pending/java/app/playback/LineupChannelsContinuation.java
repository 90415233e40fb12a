/*
 * Captures a channel list and, when q runs, returns CardClickListener.buildFromChannels for that
 * list. l makes a fresh instance through o and runs q on it with I3.l_2.a, and o copies only
 * channels.
 */
package app.playback;

import java.util.List;

public final class LineupChannelsContinuation extends O3.j_2 implements V3.p_2 {
    public final List channels;

    public LineupChannelsContinuation(List list, M3.e_2 p2) {
        super(2, p2);
        this.channels = list;
    }

    @Override
    public final Object l(Object p1, Object p2) {
        return ((LineupChannelsContinuation) this.o((M3.e_2) p2, (f4.z_2) p1)).q(I3.l_2.a);
    }

    @Override
    public final M3.e_2 o(M3.e_2 completion, Object value) {
        return new LineupChannelsContinuation(this.channels, completion);
    }

    @Override
    public final Object q(Object result) {
        W3.h_2.q(result);
        return CardClickListener.buildFromChannels(this.channels);
    }
}
