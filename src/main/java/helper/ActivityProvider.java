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
}
