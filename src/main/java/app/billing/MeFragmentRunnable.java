/*
 * A posted task that runs one of MeFragment's five static tasks for the stored fragment. Kinds 0
 * to 3 pick focus, refresh, update and scroll, and any other value runs the layout task.
 */
package app.billing;

import com.dralera.client.ui.me.MeFragment;

public final class MeFragmentRunnable implements Runnable {
    public final MeFragment fragment;
    public final int kind;

    public MeFragmentRunnable(MeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // kind is fixed at construction, so one instance always runs the same task each time it is
        // posted.
        switch (kind) {
            case 0:
                MeFragment.runFocusTask(this.fragment);
                return;
            case 1:
                MeFragment.runRefreshTask(this.fragment);
                return;
            case 2:
                MeFragment.runUpdateTask(this.fragment);
                return;
            case 3:
                MeFragment.runScrollTask(this.fragment);
                return;
            default:
                MeFragment.runLayoutTask(this.fragment);
                return;
        }
    }
}
