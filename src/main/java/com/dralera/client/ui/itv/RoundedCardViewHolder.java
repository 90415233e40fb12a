/*
 * Holds a card's binding and, on API 21 and up, clips its frame to the outline from
 * PersonSnapshot.
 */
package com.dralera.client.ui.itv;

import android.os.Build;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.BindingHolder;

public final class RoundedCardViewHolder extends RecyclerView.ViewHolder {
    public final BindingHolder binding;

    public RoundedCardViewHolder ( BindingHolder binding ) {
        super(binding.root);
        this.binding = binding;
        if ( Build.VERSION.SDK_INT >= 21 ) {
            // density turns 5 dp into pixels, giving 15 px at density 3.
            float density = binding.root.getContext().getResources().getDisplayMetrics().density;

            FrameLayout frame = binding.frame;
            frame.setOutlineProvider(new PersonSnapshot(5 * density, 1));
            ItvViewUtils.enableClipToOutline(frame);
        }
    }
}
