/*
 * Deferred action that, when run, plays a history record (kind 0) or opens a detail screen (any
 * other kind) for the stored id.
 */
package app.history;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class HistoryTaskRunnable implements Runnable {
    public final int kind;
    public final HistoryFavoriteActivity activity;
    /**
     * A boxed Long that is passed to the static handler as it is, without unboxing here.
     */
    public final Long id;

    public HistoryTaskRunnable(HistoryFavoriteActivity historyFavoriteActivity, Long l, int kind) {
        this.kind = kind;
        this.activity = historyFavoriteActivity;
        this.id = l;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                HistoryFavoriteActivity.playHistoryLater(this.activity, this.id);
                return;
            default:
                HistoryFavoriteActivity.openDetailLater(this.activity, this.id);
                return;
        }
    }
}
