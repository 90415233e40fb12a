/*
 * Shares a single instance l whose d always returns null.
 */
package i4;

public final class g_2 extends W3.i implements V3.a_2 {
    public static final g_2 l = new g_2();

    public g_2() {
        super(0);
    }

    @Override
    public final Object d() {
        return null;
    }
}
