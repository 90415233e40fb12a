package com.dralera.client.ui.itv;

import android.view.View;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;

/**
 * Reapplies a button's background. style selects which screen's routine runs: 3 is handled inline,
 * and any value outside 0 to 3 goes to PlayerActivity.
 */
public final class FocusStyleTask extends W3.f_2 implements V3.a_2 {
    public final int style;
    public final Button button;

    public FocusStyleTask ( Button button, int style ) {
        // Only styles 1 and 3 get their own name and signature strings. Style 0, style 2 and all
        // other values share the same strings.
        super ( 0, W3.g_2.class, style == 3 ? "refresh" : "refreshBackground",
                style == 1 ? "applyExitConfirmButtonFocusStyle$refreshBackground$33(Landroid/widget/Button;)V"
                        : style == 3 ? "bindFocusStyle$refresh(Landroid/widget/Button;)V"
                        : "applyExitConfirmButtonFocusStyle$refreshBackground(Landroid/widget/Button;)V", 0 );
        this.style = style;
        this.button = button;
    }

    @Override
    public Object d () {
        switch ( style ) {
            case 0 -> {
                CorexHomeActivity.applyExitConfirmButtonFocusStyle$refreshBackground(button);
                // Every branch returns the same I3.l_2.a value.
                return I3.l_2.a;
            }
            case 1 -> {
                ItvHomeActivity.applyExitConfirmButtonFocusStyle$refreshBackground$33(button);
                return I3.l_2.a;
            }
            case 2 -> {
                MainActivity.applyExitConfirmButtonFocusStyle$refreshBackground(button);
                return I3.l_2.a;
            }
            case 3 -> {
                // Highlight only while pressed, or while focused outside touch mode
                View view = button;
                view.setBackgroundResource(!view.isPressed() && (!view.isFocused() || view.isInTouchMode())
                        ? android.R.color.transparent : 2131231055);
                return I3.l_2.a;
            }
            default -> {
                PlayerActivity.applyExitConfirmButtonFocusStyle$refreshBackground(button);
                return I3.l_2.a;
            }
        }
    }
}
