/*
 * Runnable that lets VodDetailActivity actions be posted to run later, chosen by kind. Kind 0
 * calls focusDefaultButton, 1 calls startPreviewPlayback, 2 calls
 * revealPreviewSurfaceWhenReadyFallback and 3 calls cachePreviewFrameSnapshot.
 */
package app.vod;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class VodDetailRunnable implements Runnable {
    public final int kind;

    public final VodDetailActivity activity;

    public VodDetailRunnable(VodDetailActivity vodDetailActivity, int i) {
        this.kind = i;
        this.activity = vodDetailActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VodDetailActivity.focusDefaultButton(this.activity);
                break;
            case 1:
                VodDetailActivity.startPreviewPlayback(this.activity);
                break;
            case 2:
                VodDetailActivity vodDetailActivity = this.activity;
                vodDetailActivity.revealPreviewSurfaceWhenReadyFallback();
                break;
            case 3:
                VodDetailActivity vodDetailActivity2 = this.activity;
                vodDetailActivity2.cachePreviewFrameSnapshot();
                break;
            // Any kind above 3, or a negative one, does the same as kind 3.
            default:
                VodDetailActivity vodDetailActivity3 = this.activity;
                vodDetailActivity3.cachePreviewFrameSnapshot();
                break;
        }
    }
}
