/*
 * Carries L$0, L$1, J$0, result and label. q stores the result, sets the top bit of label and
 * calls o.z_2.y with 0, two nulls and this object.
 */
package app.playback;

public final class LoadLineupContinuation extends O3.c_2 {
    public LoadLineupContinuation(M3.e_2 p1) {
        super(p1);
    }

    public V3.a_2 L$0;

    public V3.l_2 L$1;

    public long J$0;

    public Object result;

    public int label;

    @Override
    public final Object q(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return o.z_2.y(0L, null, null, this);
    }
}
