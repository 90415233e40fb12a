/*
 * Runnable that calls one of five static VodFragment steps with its stored fragment, selected by
 * kind.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

public final class VodFragmentRunnable implements Runnable {
    public final VodFragment fragment;
    public final int kind;

    public VodFragmentRunnable(VodFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VodFragment.runDeferredStep(fragment);
                return;
            case 1:
                VodFragment.runDelayedStep(fragment);
                return;
            case 2:
                VodFragment.runScheduledStep(fragment);
                return;
            case 3:
                VodFragment.runPostedStep(fragment);
                return;
            // Kind 4 and any value outside 0 to 3 run the queued step, so an unexpected kind still
            // runs a step instead of failing.
            default:
                VodFragment.runQueuedStep(fragment);
                return;
        }
    }
}
