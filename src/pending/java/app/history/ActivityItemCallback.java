package app.history;

import android.content.Intent;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

/**
 * Kind 0 opens the detail screen for a VOD id; any other kind plays a history record.
 */
public final class ActivityItemCallback extends W3.i implements V3.l_2 {
    public final int kind;
    public final HistoryFavoriteActivity activity;

    public ActivityItemCallback(HistoryFavoriteActivity historyFavoriteActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = historyFavoriteActivity;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                long vodId = ((Number) obj).longValue();
                // Non-positive ids are ignored, so neither the pending focus nor the launch
                // happens.
                if (vodId > 0) {
                    HistoryFavoriteActivity historyFavoriteActivity = this.activity;
                    // Recorded before launch so focus can return to this item afterwards.
                    historyFavoriteActivity.pendingFocusVodId = vodId;
                    historyFavoriteActivity.startActivity(new Intent(historyFavoriteActivity, VodDetailActivity.class).putExtra("vod_id", vodId));
                }
                return I3.l_2.a;
            default:
                long itemId = ((Number) obj).longValue();
                // No id check here, unlike kind 0.
                this.activity.playHistoryRecord(itemId);
                return I3.l_2.a;
        }
    }
}
