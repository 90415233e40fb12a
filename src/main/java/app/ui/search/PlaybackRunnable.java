/*
 * Carries a target object and a long value, and on run hands the value to a handler chosen by
 * kind. Kind 0 is a SearchActivity remote play, kind 1 does nothing, and any other kind is a
 * HistoryFavoriteActivity selection. SearchCallbacks posts kind 0 through runOnUiThread.
 */
package app.ui.search;

import kotlin.jvm.internal.Intrinsics;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.search.SearchActivity;

public final class PlaybackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;

    public PlaybackRunnable(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        long value = this.value;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) target;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                // For this kind the target must be a SearchActivity, or the cast throws before the
                // null check runs.
                searchActivity.handleRemotePlay(value);
                return;
            case 1:
                // Kind 1, media3's analytics position event (library internals), does nothing: no project code creates it.
                return;
            default:
                HistoryFavoriteActivity.handleSelection((HistoryFavoriteActivity) target, value);
                return;
        }
    }
}
