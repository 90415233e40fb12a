package app.vod;

import databinding.ItemCardBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the binding so card views need no lookups.
 */
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ItemCardBinding binding;

    public CardViewHolder(ItemCardBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
