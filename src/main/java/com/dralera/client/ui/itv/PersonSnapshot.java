package com.dralera.client.ui.itv;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a card: kind 1 is a rectangle with rounded corners of the given radius (px) over the whole view, any other
 * kind an oval (round avatars).
 */
public final class PersonSnapshot extends ViewOutlineProvider {
    public final float radius;
    public final int kind;

    public PersonSnapshot(float radius, int kind) {
        this.radius = radius;
        this.kind = kind;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (kind == 1) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        } else {
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    }
}
