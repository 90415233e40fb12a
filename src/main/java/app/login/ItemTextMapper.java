package app.login;

/** Maps an item to the text held in its {@code l} field. */
public final class ItemTextMapper extends W3.i implements V3.l_2 {

    /**
     * Shared instance. A value that is not an I3.e_2 throws ClassCastException.
     */
    public static final ItemTextMapper instance = new ItemTextMapper();

    public ItemTextMapper() {
        super(1);
    }

    @Override
    public final Object c(Object value) {
        I3.e_2 item = (I3.e_2) value;
        W3.h_2.e(item, "it");
        return (CharSequence) item.l;
    }
}
