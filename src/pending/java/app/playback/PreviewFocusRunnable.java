/*
 * Runnable that, when run, hands a PlayerActivity and an integer index to one of fourteen static
 * preview, EPG or channel-focus methods on PlayerActivity, picked by a numeric kind. Callers post
 * an instance for later execution, and run() passes both values through without checks of its own.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class PreviewFocusRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    /**
     * Passed unchanged as the second argument, so what it indexes is decided entirely by the
     * method that kind selects.
     */
    public final int index;

    /**
     * The index comes second and the kind last, while the fields are assigned in another order;
     * swapping the two int arguments still compiles but runs the wrong action.
     */
    public PreviewFocusRunnable(PlayerActivity playerActivity, int i, int i2) {
        this.kind = i2;
        this.activity = playerActivity;
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity.centerPreviewProgramAt(this.activity, this.index);
                return;
            case 1:
                PlayerActivity.switchLightweightPage2(this.activity, this.index);
                return;
            case 2:
                PlayerActivity.schedulePreviewRefresh(this.activity, this.index);
                return;
            case 3:
                PlayerActivity.applyPreviewWindow(this.activity, this.index);
                return;
            case 4:
                PlayerActivity.focusPreviewPlayingProgramFromTarget2(this.activity, this.index);
                return;
            case 5:
                PlayerActivity.runFocusPreviewPlayingProgramFromTarget(this.activity, this.index);
                return;
            case 6:
                PlayerActivity.clearPreviewFocus(this.activity, this.index);
                return;
            case 7:
                PlayerActivity.playFromEpg2(this.activity, this.index);
                return;
            case 8:
                PlayerActivity.onChannelBottomFocusHoldTick(this.activity, this.index);
                return;
            case 9:
                PlayerActivity.updatePreviewSelection(this.activity, this.index);
                return;
            case 10:
                PlayerActivity.restoreChannelFocus(this.activity, this.index);
                return;
            case 11:
                PlayerActivity.scrollToPreviewProgram(this.activity, this.index);
                return;
            case 12:
                PlayerActivity.focusCurrentlyPlayingChannel2(this.activity, this.index);
                return;
            // Any kind other than 0 to 12, negative values included, falls through to
            // keepChannelTopFocusWhileHoldingUp2, so an unexpected kind is never rejected.
            default:
                PlayerActivity.keepChannelTopFocusWhileHoldingUp2(this.activity, this.index);
                return;
        }
    }
}
