/*
 * Keeps the state for a suspended p.e call: q saves the result in n, sets the sign bit of o, and
 * calls p.e again with itself.
 */
package i4;

import E3.f0_2;

public final class e_2 extends O3.c_2 {
    public Object n;
    public int o;
    public Object q;
    public c_2 r;
    public final f0_2 p;

    public e_2(f0_2 owner, M3.e_2 completion) {
        super(completion);
        p = owner;
    }

    @Override
    public final Object q(Object result) {
        this.n = result;
        o |= Integer.MIN_VALUE;
        return p.e(null, this);
    }
}
