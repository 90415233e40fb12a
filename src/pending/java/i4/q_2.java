/*
 * Keeps a slot flag in an AtomicReference: a stores l_2.b and returns true only when the reference
 * was null, while b clears it and returns j4.b_2.a, so the slot can be claimed again.
 */
package i4;

import java.util.concurrent.atomic.AtomicReference;

public final class q_2 extends j4.c_2 {
    public final AtomicReference a = new AtomicReference<>(null);

    @Override
    public final boolean a(j4.a_2 owner) {
        AtomicReference state = this.a;
        boolean allocated;
        if (state.get() != null) {
            allocated = false;
        } else {
            state.set(l_2.b);
            allocated = true;
        }
        return allocated;
    }

    @Override
    public final M3.e_2[] b(j4.a_2 owner) {
        a.set(null);
        return j4.b_2.a;
    }
}
