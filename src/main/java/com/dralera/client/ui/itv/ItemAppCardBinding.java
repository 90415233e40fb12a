package com.dralera.client.ui.itv;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/** The views of layout item_app_card (an app of ItvAppsActivity's list): the card, the app's icon and its name. */
public final class ItemAppCardBinding {
    public final FrameLayout root;
    public final ShapeableImageView icon;
    public final TextView name;

    public ItemAppCardBinding(FrameLayout root, ShapeableImageView icon, TextView name) {
        this.root = root;
        this.icon = icon;
        this.name = name;
    }
}
