/*
 * Holds a menu tile's FrameBinding; its root becomes the item view, keeping the binding's child
 * views at hand for binding code.
 */
package com.dralera.client.ui.itv;

import android.widget.FrameLayout;

import framebinding.FrameBinding;

public final class HomeMenuViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final FrameBinding binding;

    public HomeMenuViewHolder(FrameBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
