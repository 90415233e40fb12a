package app.vod;

public final class NoOpCallback extends W3.i implements V3.p_2 {

    /**
     * Shared instance. Both arguments are ignored and the same constant is returned.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(2);
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        ((Number) obj).longValue();
        W3.h_2.e((String) obj2, "<anonymous parameter 1>");
        return I3.l_2.a;
    }
}
