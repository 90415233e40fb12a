/*
 * Keeps the state for a suspended k_2.h call on s: q saves the result in r, sets the sign bit of
 * t, runs k_2.h again and always returns COROUTINE_SUSPENDED.
 */
package i4;

import f4.f0_2;

public final class j_2 extends O3.c_2 {
    public k_2 n;
    public c_2 o;
    public m_2 p;
    public f0_2 q;
    public Object r;
    public int t;
    public final k_2 s;

    public j_2(k_2 owner, M3.e_2 completion) {
        super(completion);
        s = owner;
    }

    @Override
    public final Object q(Object result) {
        this.r = result;
        t |= Integer.MIN_VALUE;
        k_2.h(s, null, this);
        return N3.a_2.COROUTINE_SUSPENDED;
    }
}
