/*
 * The fragment and index are fixed at construction, so every run of one instance calls the same
 * LiveFragment static method again.
 */
package app.playback;

import com.dralera.client.ui.live.LiveFragment;

/**
 * Posts one of the {@code LiveFragment} tasks, selected by {@code index}.
 */
public final class LiveFragmentRunnable implements Runnable {

    public final int index;
    public final LiveFragment fragment;

    public LiveFragmentRunnable(LiveFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (this.index) {
            case 0: LiveFragment.refreshLiveContent(this.fragment); break;
            case 1: LiveFragment.onCategoryChanged(this.fragment); break;
            case 2: LiveFragment.onChannelChanged(this.fragment); break;
            // Every index other than 0, 1 and 2, negatives included, runs onProgramChanged. A new
            // task therefore needs its own case above default.
            default: LiveFragment.onProgramChanged(this.fragment); break;
        }
    }
}
