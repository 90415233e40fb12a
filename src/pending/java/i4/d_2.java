/*
 * Keeps the state for a suspended l_2.c call: q saves the result in r, sets the sign bit of s, and
 * calls l_2.c again with itself.
 */
package i4;

import h4.r;

public final class d_2 extends O3.c_2 {
    public c_2 n;
    public r o;
    public h4.b_2 p;
    public boolean q;
    public Object r;
    public int s;

    public d_2(M3.e_2 completion) {
        super(completion);
    }

    @Override
    public final Object q(Object result) {
        r = result;
        s |= Integer.MIN_VALUE;
        return l_2.c(null, null, false, this);
    }
}
