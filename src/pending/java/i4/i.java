/*
 * Records a value queued at index l of owner k_2 together with continuation n; c, under the
 * owner's lock, clears that buffer slot and calls owner.g only when the slot still holds this
 * object.
 */
package i4;

import f4.N_2;

public final class i implements N_2 {
    public final k_2 b;
    public final long l;
    public final Object m;
    public final M3.e_2 n;

    public i(k_2 owner, long index, Object value, f4.j_2 continuation) {
        this.b = owner;
        this.l = index;
        this.m = value;
        this.n = continuation;
    }

    @Override
    public final void c() {
        k_2 owner = this.b;
        synchronized (owner) {
            // Clear this entry's buffer slot only if it is still queued there
            if (this.l >= owner.l()) {
                Object[] buffer = owner.q;
                W3.h_2.b(buffer);
                long index = this.l;
                // The index is masked by length - 1, so index 13 in a buffer of length 8 maps to
                // slot 5.
                if (buffer[(int) index & buffer.length - 1] == this) {
                    l_2.b(buffer, index, l_2.a);
                    owner.g();
                }
            }
        }
    }
}
