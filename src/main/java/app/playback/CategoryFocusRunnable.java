/*
 * Runnable that defers a text-based PlayerActivity action: kind 0 applies the stored text as
 * category text, any other kind retries playback after network recovery with it.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class CategoryFocusRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    public final String text;

    /**
     * The text sits between the activity and the kind, unlike the order of the fields.
     */
    public CategoryFocusRunnable(PlayerActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity.applyCategoryText(this.activity, this.text);
                return;
            default:
                PlayerActivity.retryPlaybackOnNetworkRecovery(this.activity, this.text);
                return;
        }
    }
}
