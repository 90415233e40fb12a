/*
 * Keeps the state of a suspended call into p.r: q stores the resumed result in o, sets the sign
 * bit of q, and calls p.r again with itself.
 */
package i4;

import androidx.media3.exoplayer.audio.L_2;

public final class a_2 extends O3.c_2 {
    public j4.l_2 n;
    public Object o;
    public int q;
    public final L_2 p;

    public a_2(L_2 owner, M3.e_2 completion) {
        super(completion);
        p = owner;
    }

    @Override
    public final Object q(Object result) {
        this.o = result;
        q |= Integer.MIN_VALUE;
        return p.r(null, this);
    }
}
