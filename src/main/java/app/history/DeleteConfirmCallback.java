/*
 * Two-argument callback that takes an item id and a title. Kind 0 forwards them to the favorite
 * delete confirmation; any other kind forwards them to the history delete confirmation.
 */
package app.history;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class DeleteConfirmCallback extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final HistoryFavoriteActivity activity;

    public DeleteConfirmCallback(HistoryFavoriteActivity activity, int kind) {
        super(2);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    // The first argument must be a Number and the second a String or null;
                    // anything else throws ClassCastException.
                    long itemId = ((Number) obj).longValue();
                    String title = (String) obj2;
                    this.activity.confirmDeleteFavorite(itemId, title);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    long itemId = ((Number) obj).longValue();
                    String title = (String) obj2;
                    this.activity.confirmDeleteHistory(itemId, title);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
