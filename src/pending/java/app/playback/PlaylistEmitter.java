/*
 * Two-argument block whose l makes a fresh instance for the given continuation through o and then
 * runs q, which returns CardClickListener.buildPlaylist over the stored items.
 */
package app.playback;

import java.util.List;

public final class PlaylistEmitter extends O3.j_2 implements V3.p_2 {
    public final List items;

    public PlaylistEmitter(List list, M3.e_2 continuation) {
        super(2, continuation);
        this.items = list;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        f4.z_2 scope = (f4.z_2) obj;
        // The scope argument goes no further; only the continuation and the items reach the new
        // instance.
        return ((PlaylistEmitter) o((M3.e_2) obj2, scope)).q(I3.l_2.a);
    }

    @Override
    public final M3.e_2 o(M3.e_2 continuation, Object obj) {
        return new PlaylistEmitter(this.items, continuation);
    }

    @Override
    public final Object q(Object obj) {
        W3.h_2.q(obj);
        return CardClickListener.buildPlaylist(this.items);
    }
}
