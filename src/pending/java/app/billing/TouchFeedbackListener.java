/*
 * Gives touch feedback or routes touches for a view according to kind. Kind 0 defers to
 * MeFragment, kind 1 animates a press effect itself, kind 2 consumes every touch, and any other
 * value defers to MainActivity.
 */
package app.billing;

import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.me.MeFragment;

import overlay.OverlayView;

public final class TouchFeedbackListener implements View.OnTouchListener {
    public final int kind;

    public TouchFeedbackListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                return MeFragment.onButtonTouch(view, motionEvent);
            case 1:
                // actionMasked 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL; any
                // other action leaves the view as it is.
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked != 0) {
                    if (actionMasked == 1 || actionMasked == 3) {
                        view.animate().cancel();
                        view.setAlpha(1.0f);
                        Object tag = view.getTag(2131362747);
                        Float f = tag instanceof Float ? (Float) tag : null;
                        // The Float tag scales only X. With a tag of 1.2 on a focused view,
                        // release animates to 1.32 wide and 1.1 tall at full opacity.
                        float floatValue = f != null ? f.floatValue() : 1.0f;
                        float f2 = view.isFocused() ? 1.1f : 1.0f;
                        view.animate().scaleX(floatValue * f2).scaleY(f2).setDuration(80L).start();
                    }
                } else {
                    Object tag2 = view.getTag(2131362747);
                    Float f3 = tag2 instanceof Float ? (Float) tag2 : null;
                    float floatValue2 = f3 != null ? f3.floatValue() : 1.0f;
                    view.animate().cancel();
                    view.setAlpha(0.82f);
                    // On press the view dims to 0.82 and shrinks to 0.96, or grows to 1.06 when
                    // focused.
                    float f4 = view.isFocused() ? 1.06f : 0.96f;
                    view.animate().scaleX(floatValue2 * f4).scaleY(f4).setDuration(60L).start();
                }
                // Returning false lets the touch continue to the view's own handling, such as
                // click detection.
                return false;
            case 2:
                int i = OverlayView.STATE;
                return true;
            default:
                return MainActivity.onNavTouch(view, motionEvent);
        }
    }
}
