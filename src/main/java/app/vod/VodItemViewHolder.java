package app.vod;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemVodCardBinding;

public final class VodItemViewHolder extends RecyclerView.ViewHolder {
    public final boolean hasTouchScreen;
    public final ItemVodCardBinding binding;

    public VodItemViewHolder(ItemVodCardBinding binding, boolean hasTouchScreen) {
        // binding.root must be a FrameLayout and becomes itemView. hasTouchScreen is fixed for the holder's
        // lifetime.
        super((FrameLayout) binding.root);
        this.binding = binding;
        this.hasTouchScreen = hasTouchScreen;
    }
}
