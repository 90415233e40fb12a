/*
 * Keeps the state for a suspended t.r call: q stores the result in s, sets the sign bit of u,
 * calls t.r again and always returns COROUTINE_SUSPENDED, ignoring what r returns.
 */
package i4;

import f4.f0_2;

public final class o_2 extends O3.c_2 {
    public p_2 n;
    public c_2 o;
    public q_2 p;
    public f0_2 q;
    public Object r;
    public Object s;
    public int u;
    public final p_2 t;

    public o_2(p_2 owner, M3.e_2 completion) {
        super(completion);
        t = owner;
    }

    @Override
    public final Object q(Object result) {
        this.s = result;
        u |= Integer.MIN_VALUE;
        t.r(null, this);
        return N3.a_2.COROUTINE_SUSPENDED;
    }
}
