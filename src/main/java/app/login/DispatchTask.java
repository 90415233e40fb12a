package app.login;

import app.ui.search.SectionAdapter;
import app.vod.VodRecommendAdapter;

import model.VodItem;

/**
 * Runs after a tile's press animation (DeferredActionRunnable cases 4 and 8): hands the item to its adapter's
 * callback. Kind 9: a search section tile; kind 16: a recommended VOD tile.
 */
public final class DispatchTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object item;

    public DispatchTask(Object owner, int kind, Object item) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void run() {
        if (this.kind == 9) {
            ((SectionAdapter) this.owner).listener.invoke((VodItem) this.item);
        } else {
            ((VodRecommendAdapter) this.owner).onFocusChange.invoke((VodItem) this.item);
        }
    }
}
