package app.history;

import app.databinding.ItemVodCardBinding;


/**
 * Holds the card binding and the hasTouchScreen flag fixed when the view was created.
 */
public final class PosterHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ItemVodCardBinding binding;
    public final boolean hasTouchScreen;

    public PosterHolder(ItemVodCardBinding binding, boolean hasTouchScreen) {
        super(binding.root);
        this.binding = binding;
        this.hasTouchScreen = hasTouchScreen;
    }
}
