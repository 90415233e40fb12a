/*
 * Wraps an inflated app-card binding as a RecyclerView row, using the binding's root as the
 * itemView.
 */
package com.dralera.client.ui.itv;


public final class BundleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ItemAppCardBinding binding;

    public BundleViewHolder(ItemAppCardBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
