package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerPositionRunnable implements Runnable {

    public PlayerPositionRunnable(PlayerActivity activity, int row, int attempt, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.row = row;
        this.attempt = attempt;
    }

    public final int kind;
    public final PlayerActivity activity;
    public final int row;
    public final int attempt;

    @Override
    public void run() {
        // Kind 0 requests focus with retry, and any other value focuses the row directly, both
        // with row and attempt.
        switch (this.kind) {
            case 0 -> PlayerActivity.focusChannelRowOrRetry(
                activity, row, attempt);
            default -> PlayerActivity.focusChannelRow(
                activity, row, attempt);
        }
    }
}
