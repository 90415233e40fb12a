package app.history;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

/**
 * Kind 0 asks to confirm a favorite deletion, any other kind a history deletion; args must be a
 * Number id and a String title.
 */
public final class DeleteConfirmCallback extends W3.i implements V3.p_2 {
    public final int kind;
    public final HistoryFavoriteActivity activity;

    public DeleteConfirmCallback(HistoryFavoriteActivity activity, int i) {
        super(2);
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    long itemId = ((Number) obj).longValue();
                    String title = (String) obj2;
                    this.activity.confirmDeleteFavorite(itemId, title);
                    return I3.l_2.a;
                }
            default:
                {
                    long itemId = ((Number) obj).longValue();
                    String title = (String) obj2;
                    this.activity.confirmDeleteHistory(itemId, title);
                    return I3.l_2.a;
                }
        }
    }
}
