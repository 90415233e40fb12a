/*
 * Wraps a button-refresh routine as a Kotlin Function0, with style choosing whose routine runs: 0
 * CorexHomeActivity, 1 ItvHomeActivity, 2 MainActivity, 3 an inline one, and any other value
 * PlayerActivity. Each call reapplies the button's look for its current pressed and focus state.
 */
package com.dralera.client.ui.itv;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;

public final class FocusStyleTask extends FunctionReferenceImpl implements Function0 {
    public final int style;
    public final Button button;

    public FocusStyleTask ( Button button, int style ) {
        // Arity 0 matches Function0; the name and signature strings describe the reference, with
        // style 3 reporting refresh and the rest refreshBackground.
        super ( 0, FocusStyleTask.class, style == 3 ? "refresh" : "refreshBackground",
                style == 1 ? "applyExitConfirmButtonFocusStyle$refreshBackground$33(Landroid/widget/Button;)V"
                        : style == 3 ? "bindFocusStyle$refresh(Landroid/widget/Button;)V"
                        : "applyExitConfirmButtonFocusStyle$refreshBackground(Landroid/widget/Button;)V", 0 );
        this.style = style;
        this.button = button;
    }

    @Override
    public Object invoke () {
        switch ( style ) {
            case 0 -> {
                CorexHomeActivity.refreshExitConfirmButton(button);
                // Every branch returns the same Unit.INSTANCE value.
                return Unit.INSTANCE;
            }
            case 1 -> {
                ItvHomeActivity.refreshExitConfirmButton(button);
                return Unit.INSTANCE;
            }
            case 2 -> {
                MainActivity.refreshExitConfirmButton(button);
                return Unit.INSTANCE;
            }
            case 3 -> {
                // Highlight only while pressed, or while focused outside touch mode
                View view = button;
                // Example: a focused button in touch mode that is not pressed goes transparent.
                view.setBackgroundResource(!view.isPressed() && (!view.isFocused() || view.isInTouchMode())
                        ? android.R.color.transparent : com.dralera.client.R.drawable.exit_dialog_button_focused);
                return Unit.INSTANCE;
            }
            // Style 4 and every other value not listed above land here.
            default -> {
                PlayerActivity.refreshExitConfirmButton(button);
                return Unit.INSTANCE;
            }
        }
    }
}
