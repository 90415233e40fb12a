/*
 * Maps an integer code to one PlayerActivity static action so that the action can be posted as a
 * Runnable. The code is fixed at construction and looked up on each run, so one instance can be
 * posted again to repeat its action. Codes 0 to 28 each select one method, and every other value
 * falls to default.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerActionRunnable implements Runnable {

    public PlayerActionRunnable(PlayerActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    public final int which;
    public final PlayerActivity activity;

    @Override
    public void run() {
        // Codes are positional, so renumbering or inserting a case changes what every existing
        // caller using that number runs. A new action belongs at an unused number above default.
        switch (this.which) {
            case 0 -> PlayerActivity.focusPreviewDayRowFromProgramList2(activity);
            case 1 -> PlayerActivity.runOnResume(activity);
            case 2 -> PlayerActivity.hideChannelOverlay(activity);
            case 3 -> PlayerActivity.hideProgramInfo(activity);
            case 4 -> PlayerActivity.focusChannelOverlayList(activity);
            case 5 -> PlayerActivity.hideVolumeHud(activity);
            case 6 -> PlayerActivity.runApplyLightweightChannelRowMetrics(activity);
            case 7 -> PlayerActivity.hideControlBar(activity);
            case 8 -> PlayerActivity.focusPreviewPlayingProgramFromTargetStatic(activity);
            case 9 -> PlayerActivity.hideFavoriteBubble(activity);
            case 10 -> PlayerActivity.clearNumericChannelInput(activity);
            case 11 -> PlayerActivity.showFavoriteBubble2(activity);
            case 12 -> PlayerActivity.runOnKeyDown(activity);
            case 13 -> PlayerActivity.showVodBottomMenu2(activity);
            case 14 -> PlayerActivity.onShowVodBottomMenuClicked(activity);
            case 15 -> PlayerActivity.focusPreviewItem(activity);
            case 16 -> PlayerActivity.onPreviewDayRowFocused(activity);
            case 17 -> PlayerActivity.refreshProgramGuide(activity);
            case 18 -> PlayerActivity.forwardPictureInPictureModeChanged(activity);
            case 19 -> PlayerActivity.onWelcomeHideRequested(activity);
            case 20 -> PlayerActivity.updateClockDisplay(activity);
            case 21 -> PlayerActivity.checkPlaybackProgress(activity);
            case 22 -> PlayerActivity.retryCurrentChannel(activity);
            case 23 -> PlayerActivity.hideSeekPreview(activity);
            case 24 -> PlayerActivity.onVodSeekHudHide(activity);
            case 25 -> PlayerActivity.runVodSeekCommit(activity);
            case 26 -> PlayerActivity.refreshChannelList(activity);
            case 27 -> PlayerActivity.showLoadingOverlay(activity);
            case 28 -> PlayerActivity.numericChannelCommitRunnable(activity);
            // Code 27 shows the loading overlay, and default hides it. An out-of-range code,
            // negatives included, therefore hides the overlay instead of failing.
            default -> PlayerActivity.hideLoadingOverlay(activity);
        }
    }
}
