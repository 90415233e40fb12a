package app.history;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class HistoryNavigator {
    /**
     * Starts the screen with no extras or flags; ctx must be able to start an activity.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, (Class<?>) HistoryFavoriteActivity.class));
    }
}
