/*
 * Runs one ItvHomeActivity static step when posted: restoreLiveMenuFocus for id 0,
 * openDirectLiveIfPending for 1, and onSystemNoticeMarqueeLaidOut for any other id, each given the
 * activity it was built with.
 */
package com.dralera.client.ui.itv;

public final class ItvHomeRunnable implements Runnable {
    public final int id;
    public final ItvHomeActivity activity;

    public ItvHomeRunnable(ItvHomeActivity itvHomeActivity, int id) {
        this.id = id;
        this.activity = itvHomeActivity;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                ItvHomeActivity.restoreLiveMenuFocus(this.activity);
                break;
            case 1:
                ItvHomeActivity.openDirectLiveIfPending(this.activity);
                break;
            default:
                ItvHomeActivity.onSystemNoticeMarqueeLaidOut(this.activity);
                break;
        }
    }
}
