package com.dralera.client.ui.itv;

import android.widget.FrameLayout;

public final class BundleViewHolder extends u1.h0_2 {
    /**
     * Keeps the binding so binding can reach the card's child views.
     */
    public final B0.d_2 binding;

    public BundleViewHolder(B0.d_2 binding) {
        super((FrameLayout) binding.l);
        this.binding = binding;
    }
}
