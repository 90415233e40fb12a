/*
 * Scales a view on focus change, or for kind 0 hands the change to a handler on the home screen
 * together with the stored target.
 */
package com.dralera.client.ui.itv;

import android.os.Build;
import android.view.View;

/** Focus listener; the default kind scales and lifts the focused view. */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int kind;
    public final android.view.View focusTarget;

    public FocusHighlightListener(android.view.View focusTarget, int kind) {
        this.kind = kind;
        this.focusTarget = focusTarget;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        switch (kind) {
            case 0: CorexHomeActivity.onImageFocusChanged(focusTarget, v, hasFocus); break;
            default: {
                // Cancelling first stops a half-finished opposite animation from overriding the
                // new scale.
                v.animate().cancel();
                float s = hasFocus ? 1.1F : 1F;
                // animate only when the scale actually changes
                if (v.getScaleX() != s) {
                    v.animate().scaleX(s).scaleY(s).setDuration(100L).withLayer().start();
                }
                // translationZ exists only from API 21; the 1F lift draws the focused view above
                // its neighbours.
                if (Build.VERSION.SDK_INT >= 21) v.setTranslationZ(hasFocus ? 1F : 0F);
                break;
            }
        }
    }
}
