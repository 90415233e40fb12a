package app.login;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Maps a (key, text) pair to its text. */
public final class ItemTextMapper extends Lambda<Object> implements Function1<Object, Object> {

    /**
     * Shared instance. A value that is not an Pair throws ClassCastException.
     */
    public static final ItemTextMapper instance = new ItemTextMapper();

    public ItemTextMapper() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        Pair item = (Pair) value;
        Intrinsics.checkNotNullParameter(item, "it");
        return (CharSequence) item.getSecond();
    }
}
