package app.ui.search;

import analytics.AnalyticsDispatcher;
import analytics.EventTimestamp;
import audio.PlayerEventHandler;
import events.PositionEvent;
import jvm.Checks;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.search.SearchActivity;

/**
 * Runs a deferred action with one long value, whose meaning depends on kind: 0 is a remote play
 * request, 1 a position event for analytics, and any other kind a history selection.
 */
public final class PlaybackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;

    public PlaybackRunnable(Object obj, long value, int kind) {
        this.kind = kind;
        this.target = obj;
        this.value = value;
    }

    @Override
    public final void run() {
        long value = this.value;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) obj;
                Checks.checkParameter(searchActivity, "this$0");
                searchActivity.handleRemotePlay(value);
                return;
            case 1:
                PlayerEventHandler playerEventHandler = (PlayerEventHandler) obj;
                playerEventHandler.getClass();
                int sdkLevel = androidx.media3.common.util.y_2.a_3;
                AnalyticsDispatcher analyticsCollector = playerEventHandler.listener.player.analyticsCollector;
                // The same event time is passed to send and stored in the event, so both carry the
                // same timestamp.
                EventTimestamp eventTime = analyticsCollector.currentEventTime();
                analyticsCollector.send(eventTime, 1010, new PositionEvent(eventTime, value));
                return;
            default:
                HistoryFavoriteActivity.handleSelection((HistoryFavoriteActivity) obj, value);
                return;
        }
    }
}
