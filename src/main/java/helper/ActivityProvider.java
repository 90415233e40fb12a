package helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;

/**
 * Finds the activity behind a view's context (views get the activity, possibly wrapped), and
 * gives the player's HTTP user agent.
 */
public final class ActivityProvider {

    private ActivityProvider() {
    }

    /** The activity the context belongs to, unwrapping context wrappers; null when there is none. */
    public static FragmentActivity getActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof FragmentActivity) {
                return (FragmentActivity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /** The activity the context belongs to, as a context for dialogs; the context itself otherwise. */
    public static Context getActivityContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }

    /** The player's user agent: application name, version and Android version. */
    @UnstableApi
    public static String getUserAgent(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }

    /** Finishes every activity of the app that is still open (see {@link ActivityTracker}). */
    public static void clearActivities(Context context) {
        ActivityTracker.getInstance().finishAll();
    }

    /** Ends the app's process. */
    public static void killProcess(Context context) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /** Leaves the app: closes its screens, then ends the process. */
    public static void exitApp(Context context) {
        clearActivities(context);
        killProcess(context);
    }

    /** Finishes every open screen of the app. */
    public static void finishAll(Context context) {
        clearActivities(context);
    }

    /** The activity the context belongs to (as {@link #getActivity}). */
    public static FragmentActivity findActivity(Context context) {
        return getActivity(context);
    }

    /** Stops tracking a screen that is closing. */
    public static void remove(Activity activity) {
        ActivityTracker.getInstance().release(activity);
    }

    public static void removeActivity(Activity activity) {
        remove(activity);
    }

    /**
     * Whether a search key names the default list (the default sort's label) rather than a word:
     * the search fragment then loads the list sorted by play count instead of searching.
     */
    public static boolean isFilterKey(Context context, String key) {
        return context.getString(app.res2.StringRes.v1).equals(key);
    }

    /** A play position in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(java.util.Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }
}
