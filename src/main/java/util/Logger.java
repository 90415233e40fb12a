package util;

import android.util.Log;

/**
 * The app's debug log. The code calls it under several names (log.Logger, logging.Logger,
 * utils.Logger, ...); they all point here.
 */
public final class Logger {
    private static final String TAG = "TV";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
