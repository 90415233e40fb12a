/*
 * Switches a two-choice dialog or screen into touch input when it is touched, with the handler
 * chosen by type. Types 0, 1, 2 and every value other than 3 delegate to handleTouch on
 * LoginActivity, MainActivity, BlockingActivity or PlayerActivity and return its result; type 3
 * does the switch inline. The flag is a Ref.BooleanRef, so setting its element is visible to every
 * holder of the same reference.
 */
package app.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ModeTouchListener implements View.OnTouchListener {
    // Selects which screen's handler this listener dispatches to.
    public final int type;
    public final Ref.BooleanRef touchInputMode;
    public final TextView firstView;
    public final TextView secondView;
    public final View firstContainer;
    public final View secondContainer;

    public ModeTouchListener(Ref.BooleanRef touchInputMode, TextView firstView, TextView secondView, View firstContainer, View secondContainer, int type) {
        this.type = type;
        this.touchInputMode = touchInputMode;
        this.firstView = firstView;
        this.secondView = secondView;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.type) {
            case 0:
                return LoginActivity.handleTouch(this.touchInputMode, this.firstView, this.secondView, this.firstContainer, this.secondContainer, view, event);

            case 1:
                return MainActivity.handleTouch(this.touchInputMode, this.firstView, this.secondView, this.firstContainer, this.secondContainer, view, event);

            case 2:
                return BlockingActivity.handleTouch(this.touchInputMode, this.firstView, this.secondView, this.firstContainer, this.secondContainer, view, event);

            case 3:
                Ref.BooleanRef touchInputMode = this.touchInputMode;
                Intrinsics.checkNotNullParameter(touchInputMode, "$touchInputMode");
                // Only the first contact of a gesture switches to touch mode. Moves and lifts
                // leave focus as it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchInputMode.element = true;
                    // focusableInTouchMode is turned off before focus is cleared, so neither view
                    // can take focus back while the device is in touch mode.
                    this.firstView.setFocusableInTouchMode(false);
                    this.secondView.setFocusableInTouchMode(false);
                    this.firstView.clearFocus();
                    this.secondView.clearFocus();
                    // Both containers are reset as well, so no focus frame stays visible after the
                    // switch.
                    this.firstContainer.setBackgroundResource(android.R.color.transparent);
                    this.secondContainer.setBackgroundResource(android.R.color.transparent);
                }
                // Returning false leaves the event unconsumed, so the touched view's own click and
                // touch handling still runs for every action, ACTION_DOWN included.
                return false;

            default:
                return PlayerActivity.handleTouch(this.touchInputMode, this.firstView, this.secondView, this.firstContainer, this.secondContainer, view, event);
        }
    }
}
