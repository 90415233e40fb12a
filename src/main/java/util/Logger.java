package util;

import android.util.Log;

/**
 * The app's debug log.
 * Debug-level output (debug, d, log, print, verbose, info) is written while debugging is on
 * (TVApplication sets it from the manifest's debuggable flag); warnings and errors always are.
 */
public final class Logger {
    private static final String TAG = "TV";

    private static boolean debug = true;

    private Logger() {
    }

    /** Turns debug-level output on or off. */
    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void debug(Object message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void d(Object message) {
        debug(message);
    }

    public static void log(Object message) {
        debug(message);
    }

    public static void print(Object message) {
        debug(message);
    }

    public static void verbose(Object message) {
        if (debug) {
            Log.v(TAG, String.valueOf(message));
        }
    }

    public static void info(Object message) {
        if (debug) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void warn(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        error(message);
    }
}
