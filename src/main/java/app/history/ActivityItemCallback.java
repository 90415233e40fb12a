/*
 * One-argument callback for the history screen. Kind 0 opens the detail screen for the given video
 * id. Any other kind plays the history record with that id.
 */
package app.history;

import android.content.Intent;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

public final class ActivityItemCallback extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final HistoryFavoriteActivity activity;

    public ActivityItemCallback(HistoryFavoriteActivity historyFavoriteActivity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = historyFavoriteActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a Number; an id of zero or below does nothing.
                long vodId = ((Number) obj).longValue();
                if (vodId > 0) {
                    HistoryFavoriteActivity historyFavoriteActivity = this.activity;
                    // The id is kept on the activity and also passed to the detail screen as the
                    // "vod_id" extra.
                    historyFavoriteActivity.pendingFocusVodId = vodId;
                    historyFavoriteActivity.startActivity(new Intent(historyFavoriteActivity, VodDetailActivity.class).putExtra("vod_id", vodId));
                }
                return kotlin.Unit.INSTANCE;
            default:
                long itemId = ((Number) obj).longValue();
                // No id check on this path; any value is passed on as it is.
                this.activity.playHistoryRecord(itemId);
                return kotlin.Unit.INSTANCE;
        }
    }
}
