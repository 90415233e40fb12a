/*
 * View holder for a VOD card binding plus a touch-screen flag that is fixed when the holder is
 * created.
 */
package app.vod;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemVodCardBinding;

public final class VodItemViewHolder extends RecyclerView.ViewHolder {
    public final boolean hasTouchScreen;
    /**
     * Adapters reach the card's child views through this binding, as VodRecommendAdapter does when
     * binding.
     */
    public final ItemVodCardBinding binding;

    public VodItemViewHolder(ItemVodCardBinding binding, boolean hasTouchScreen) {
        // binding.root becomes itemView. hasTouchScreen is fixed for the holder's
        // lifetime.
        super(binding.root);
        this.binding = binding;
        this.hasTouchScreen = hasTouchScreen;
    }
}
