package holder;

/**
 * Hands an object too large for an intent extra from one screen to the next: the caller sets
 * {@link #data}, the started screen reads it and clears it.
 */
public final class DataHolder {

    public static Object data;

    private DataHolder() {
    }
}
