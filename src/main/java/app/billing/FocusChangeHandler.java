/*
 * A single focus listener whose mode picks the reaction. Mode 0 marks the view activated and swaps
 * between the focused and normal plate backgrounds, mode 1 delegates to PlayerActivity, and every
 * other mode resets the view's scale.
 */
package app.billing;

import android.view.View;

import com.dralera.client.R;
import com.dralera.client.ui.live.PlayerActivity;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int mode;

    public FocusChangeHandler(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                view.setActivated(hasFocus);
                view.setBackgroundResource(hasFocus ? R.drawable.qr_plate_focused : R.drawable.qr_plate_normal);
                break;
            case 1:
                PlayerActivity.applyBottomMenuButtonFocusBackground(view, hasFocus);
                break;
            default:
                // hasFocus is ignored here: gaining and losing focus both stop any running
                // animation and restore a scale of 1.0.
                view.animate().cancel();
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                break;
        }
    }
}
