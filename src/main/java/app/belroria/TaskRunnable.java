package app.belroria;

import android.widget.EditText;
import android.widget.ScrollView;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.live.PlayerActivity;

import app.playback.DebugOverlayView;
import app.playback.LiveSurfaceFrameCache;

/**
 * Shared Runnable whose kind picks the action and whose target is cast per
 * case. Posting a target whose type does not match its case throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EditText editText = (EditText) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editText, "$etCode");
                editText.requestFocus();
                return;
            case 1:
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Dismisses only while the dialog is showing. A Throwable from dismiss is caught
                // and dropped, so it never escapes the posted task.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                        return;
                    } catch (Throwable throwable) {
                        kotlin.ResultKt.createFailure(throwable);
                        return;
                    }
                } else {
                    return;
                }
            // Cases 2 and 3 (a text field's dropdown internals) and 5 (a codec latch) are library
            // internals that no project code posts: the real libraries run their own.
            case 4:
                HistoryFavoriteActivity.runDeferred((HistoryFavoriteActivity) this.target);
                return;
            case 6:
                DebugOverlayView debugOverlayView = (DebugOverlayView) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(debugOverlayView, "this$0");
                debugOverlayView.reset();
                return;
            case 7:
                LiveSurfaceFrameCache liveSurfaceFrameCache = (LiveSurfaceFrameCache) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(liveSurfaceFrameCache, "this$0");
                liveSurfaceFrameCache.captureSurfaceFrame();
                return;
            // Any kind outside 0–7 lands here.
            default:
                PlayerActivity.scrollPreviewDayRowToTop((ScrollView) this.target);
                return;
        }
    }
}
