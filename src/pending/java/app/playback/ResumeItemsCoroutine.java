/*
 * Block object of arity two that maps its captured item list through PlaybackRepository.mapItems.
 * l builds a fresh copy bound to the given continuation and runs it, and q returns the mapped
 * items.
 */
package app.playback;

import java.util.List;

public final class ResumeItemsCoroutine extends O3.j_2 implements V3.p_2 {
    public final List items;

    public ResumeItemsCoroutine(List items, M3.e_2 continuation) {
        super(2, continuation);
        this.items = items;
    }

    @Override
    public final Object l(Object scope, Object continuation) {
        f4.z_2 coroutineScope = (f4.z_2) scope;
        return ((ResumeItemsCoroutine) o((M3.e_2) continuation, coroutineScope)).q(I3.l_2.a);
    }

    @Override
    public final M3.e_2 o(M3.e_2 continuation, Object value) {
        // The copy keeps the same items list reference.
        return new ResumeItemsCoroutine(this.items, continuation);
    }

    @Override
    public final Object q(Object result) {
        W3.h_2.q(result);
        return PlaybackRepository.mapItems(this.items);
    }
}
