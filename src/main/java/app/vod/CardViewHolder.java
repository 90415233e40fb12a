package app.vod;

import android.widget.FrameLayout;

import databinding.ItemCardBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the binding so card views need no lookups. The binding's root must be a FrameLayout, or
 * the cast throws.
 */
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ItemCardBinding binding;

    public CardViewHolder(ItemCardBinding v2) {
        super((FrameLayout) v2.root);
        this.binding = v2;
    }
}
