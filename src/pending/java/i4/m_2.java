/*
 * Holds one claimed index a into a k_2 buffer, with -1 meaning free. a claims flow.r, lowering
 * flow.s to it when smaller, and fails if already claimed; b frees the index and returns flow.t's
 * continuations for it.
 */
package i4;

public final class m_2 extends j4.c_2 {
    public f4.j_2 b;
    public long a = -1L;

    @Override
    public final boolean a(j4.a_2 owner) {
        k_2 flow = (k_2) owner;
        boolean allocated;
        if (a >= 0L) {
            allocated = false;
        } else {
            long index = flow.r;
            if (index < flow.s) {
                flow.s = index;
            }
            a = index;
            allocated = true;
        }
        return allocated;
    }

    @Override
    public final M3.e_2[] b(j4.a_2 owner) {
        k_2 flow = (k_2) owner;
        long index = this.a;
        this.a = -1L;
        b = null;
        return flow.t(index);
    }
}
