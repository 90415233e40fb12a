/*
 * Two-argument callback that takes a number and a String and returns Unit. Its only effects are
 * the casts, which throw ClassCastException on wrong types, and the null check on the String.
 */
package app.vod;

public final class NoOpCallback extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj).longValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) obj2, "<anonymous parameter 1>");
        return kotlin.Unit.INSTANCE;
    }
}
