package app.belroria;

import android.widget.EditText;
import android.widget.ScrollView;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.live.PlayerActivity;

import app.playback.DebugOverlayView;
import app.playback.LiveSurfaceFrameCache;

/**
 * Shared Runnable whose popupCount picks the action and whose this$0 holds its target, cast per
 * case. Posting a target whose type does not match its case throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int popupCount;
    public final Object this$0;

    public TaskRunnable(int i, Object obj) {
        this.popupCount = i;
        this.this$0 = obj;
    }

    @Override
    public final void run() {
        switch (this.popupCount) {
            case 0:
                EditText editText = (EditText) this.this$0;
                W3.h_2.e(editText, "$etCode");
                editText.requestFocus();
                return;
            case 1:
                androidx.appcompat.app.m_2 dialog = (androidx.appcompat.app.m_2) this.this$0;
                W3.h_2.e(dialog, "$dialog");
                // Dismisses only while the dialog is showing. A Throwable from dismiss is caught
                // and passed to W3.h_2.m, so it never escapes the posted task.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                        return;
                    } catch (Throwable throwable) {
                        W3.h_2.m(throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                ((x2.c_2) this.this$0).t(true);
                return;
            case 3:
                x2.h_2 delegate = (x2.h_2) this.this$0;
                boolean isPopupShowing = delegate.h.isPopupShowing();
                delegate.t(isPopupShowing);
                // m keeps the popup state that was just passed to t.
                delegate.m = isPopupShowing;
                return;
            case 4:
                HistoryFavoriteActivity.runDeferred((HistoryFavoriteActivity) this.this$0);
                return;
            case 5:
                y0.e_2 latch = (y0.e_2) this.this$0;
                // Each run lowers l by one under the lock on latch.a and does nothing once m is
                // set. Reaching exactly zero calls a(); dropping below zero calls b with an
                // IllegalStateException.
                synchronized (latch.a) {
                    if (!latch.m) {
                        long remaining = latch.l - 1;
                        latch.l = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                latch.b(new IllegalStateException());
                            } else {
                                latch.a();
                            }
                        }
                    }
                }
                return;
            case 6:
                DebugOverlayView debugOverlayView = (DebugOverlayView) this.this$0;
                W3.h_2.e(debugOverlayView, "this$0");
                debugOverlayView.reset();
                return;
            case 7:
                LiveSurfaceFrameCache liveSurfaceFrameCache = (LiveSurfaceFrameCache) this.this$0;
                W3.h_2.e(liveSurfaceFrameCache, "this$0");
                liveSurfaceFrameCache.captureSurfaceFrame();
                return;
            // Any popupCount outside 0–7 lands here.
            default:
                PlayerActivity.scrollPreviewDayRowToTop2((ScrollView) this.this$0);
                return;
        }
    }
}
