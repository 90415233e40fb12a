/*
 * Focus handler for a poster card. On focus it marks the view selected, raises and shows the
 * overlay border, and animates the scale to 1.03 over 100 ms. On losing focus it hides the border
 * and animates back to 0.95. Both kinds behave the same way.
 */
package app.history;

import android.view.View;

import app.databinding.ItemVodCardBinding;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final int kind;
    public final ItemVodCardBinding binding;

    public FocusScaleListener(ItemVodCardBinding itemVodCardBinding, int kind) {
        this.kind = kind;
        this.binding = itemVodCardBinding;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                view.setSelected(hasFocus);
                View focusBorder = this.binding.overlay;
                if (hasFocus) {
                    // The overlay is raised only when focus is gained; after focus is lost it
                    // stays in place but alpha 0 hides it.
                    focusBorder.bringToFront();
                }
                focusBorder.setAlpha(hasFocus ? 1.0f : 0.0f);
                // 0.95 matches the resting scale FavoriteVodAdapter gives focusable cards, so losing
                // focus returns to that size.
                float scaleTarget = hasFocus ? 1.03f : 0.95f;
                // Starting a new scale animation on the same view replaces one still running, so
                // quick focus changes settle on the latest target.
                view.animate().scaleX(scaleTarget).scaleY(scaleTarget).setDuration(100L).start();
                return;
            default:
                view.setSelected(hasFocus);
                View focusBorder2 = this.binding.overlay;
                if (hasFocus) {
                    focusBorder2.bringToFront();
                }
                focusBorder2.setAlpha(hasFocus ? 1.0f : 0.0f);
                float scaleTarget2 = hasFocus ? 1.03f : 0.95f;
                view.animate().scaleX(scaleTarget2).scaleY(scaleTarget2).setDuration(100L).start();
                return;
        }
    }
}
