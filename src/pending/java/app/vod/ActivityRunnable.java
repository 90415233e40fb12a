/*
 * Runnable that runs one of four static tasks for a MainActivity, chosen by kind. Kind 0 goes
 * through VodFragment and the other kinds through MainActivity.
 */
package app.vod;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.VodFragment;

public final class ActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VodFragment.runActivityTask(activity);
                return;
            case 1:
                MainActivity.runPostedTask(activity);
                return;
            case 2:
                MainActivity.runQueuedTask(activity);
                return;
            // Kind 3 and any value outside 0 to 2 run the pending task.
            default:
                MainActivity.runPendingTask(activity);
                return;
        }
    }
}
