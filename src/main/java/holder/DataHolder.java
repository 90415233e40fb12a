package holder;

/**
 * Hands an object from one screen to the next without an intent extra: the detail screens put
 * the History to play here, and IjkVideoPlayerActivity takes it (and clears it) when it starts.
 */
public final class DataHolder {

    public static Object data;

    private DataHolder() {
    }
}
