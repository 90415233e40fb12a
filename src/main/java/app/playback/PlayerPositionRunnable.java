package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerPositionRunnable implements Runnable {

    public PlayerPositionRunnable(PlayerActivity activity, int tries, int addressMode, int index) {
        this.index = index;
        this.activity = activity;
        this.addressMode = tries;
        this.tries = addressMode;
    }

    public final int index;
    public final PlayerActivity activity;
    public final int addressMode;
    public final int tries;

    @Override
    public void run() {
        // Index 0 requests focus with retry, and any other value focuses the row directly, both
        // with addressMode and tries.
        switch (this.index) {
            case 0 -> PlayerActivity.focusChannelRowOrRetry(
                activity, addressMode, tries);
            default -> PlayerActivity.focusChannelRow(
                activity, addressMode, tries);
        }
    }
}
