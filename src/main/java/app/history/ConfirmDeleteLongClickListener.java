/*
 * Handles a long click on a card in either the favorites grid or the play-history grid. It stops
 * the card's running animation, reads the item's id and the title shown on the card, and passes
 * both to the adapter's onDelete callback. Returning true marks the long click as handled.
 */
package app.history;

import android.view.View;
import android.widget.FrameLayout;

import app.databinding.ItemVodCardBinding;
import app.vod.FavoriteVodItem;

import androidx.recyclerview.widget.RecyclerView;

public final class ConfirmDeleteLongClickListener implements View.OnLongClickListener {
    // Selects which adapter this listener serves.
    public final int kind;
    /**
     * Holder, adapter and item are captured when the listener is made; FavoriteVodAdapter makes a
     * new one on each bind, so the item matches the current binding.
     */
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter<?> adapter;
    public final Object item;

    public ConfirmDeleteLongClickListener(RecyclerView.ViewHolder gridViewHolder, RecyclerView.Adapter<?> recyclerAdapter, Object obj, int kind) {
        this.kind = kind;
        this.holder = gridViewHolder;
        this.adapter = recyclerAdapter;
        this.item = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Kind 0 expects PosterHolder, FavoriteVodAdapter and FavoriteVodItem; any other kind expects
        // PlayHistoryCardHolder, PlayHistoryAdapter and PlayHistoryItem. A mismatched combination throws
        // ClassCastException here.
        switch (this.kind) {
            case 0:
                PosterHolder holder = (PosterHolder) this.holder;
                FavoriteVodAdapter historyAdapter = (FavoriteVodAdapter) this.adapter;
                FavoriteVodItem item = (FavoriteVodItem) this.item;
                ItemVodCardBinding itemVodCardBinding = holder.binding;
                FrameLayout root = itemVodCardBinding.root;
                // Cancelling leaves the card at whatever scale the focus animation had reached.
                root.animate().cancel();
                long itemId = item.id;
                // The title is read from the bound TextView, so for a favorite with a blank title
                // the substituted untitled text is passed, not the raw title.
                String obj = itemVodCardBinding.title.getText().toString();
                historyAdapter.onDelete.invoke(Long.valueOf(itemId), obj);
                // Returning true consumes the long press, so no click is dispatched after it.
                return true;
            default:
                PlayHistoryCardHolder holder2 = (PlayHistoryCardHolder) this.holder;
                PlayHistoryAdapter favoriteAdapter = (PlayHistoryAdapter) this.adapter;
                PlayHistoryItem item2 = (PlayHistoryItem) this.item;
                ItemVodCardBinding itemVodCardBinding2 = holder2.binding;
                FrameLayout root2 = itemVodCardBinding2.root;
                root2.animate().cancel();
                long itemId2 = item2.id;
                String obj2 = itemVodCardBinding2.title.getText().toString();
                favoriteAdapter.onDelete.invoke(Long.valueOf(itemId2), obj2);
                return true;
        }
    }
}
