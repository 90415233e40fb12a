package helper;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open screens, oldest first: each screen is added when created and released when
 * destroyed, so the newest one and the whole stack can be found (e.g. to close them all).
 */
public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void release(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** The newest open screen, or null. */
    public synchronized Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /** Finishes every open screen. */
    public synchronized void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}
