package common.base.app.util;

import android.util.Log;

/**
 * The screens' log helper. trace() and debug() without a message log the calling method.
 */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Logs the method that called it. */
    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void print(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    /** Logs the method that called it. */
    public static void trace() {
        Log.d(TAG, caller());
    }

    private static String caller() {
        // [0] getStackTrace, [1] caller(), [2] trace()/debug(), [3] the method that called them.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            StackTraceElement e = stack[3];
            return e.getClassName() + "." + e.getMethodName()
                    + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
        }
        return "";
    }
}
