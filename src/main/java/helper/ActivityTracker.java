package helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created. It starts following the
 * application's activities when first asked for; a screen releases itself when it is destroyed.
 */
public final class ActivityTracker {

    private static ActivityTracker instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
            TVApplication.getInstance().registerActivityLifecycleCallbacks(instance.callbacks);
        }
        return instance;
    }

    public synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Stops holding the activity. */
    public synchronized void release(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity still held. */
    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            release(activity);
        }
    };
}
