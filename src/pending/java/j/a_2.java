/*
 * Starts and stops an Animatable through the p_2 hooks T and V. Kind 0 calls the Animatable
 * directly; any other kind first casts it to G1.g_2, which throws ClassCastException for other
 * types.
 */
package j;

import X.p_2;

import android.graphics.drawable.Animatable;

public final class a_2 extends p_2 {
    public final int m;
    public final Animatable n;

    public a_2(Animatable n, int kind) {
        super();
        m = kind;
        this.n = n;
    }

    @Override
    public final void T() {
        switch (m) {
            case 0:
                n.start();
                return;
            default:
                ((G1.g_2) n).start();
                return;
        }
    }

    @Override
    public final void V() {
        switch (m) {
            case 0:
                n.stop();
                return;
            default:
                ((G1.g_2) n).stop();
                return;
        }
    }
}
