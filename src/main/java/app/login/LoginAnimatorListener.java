/*
 * Forwards each value-animator frame to one of two static update handlers on the login activity,
 * chosen by the mode fixed at construction.
 */
package app.login;

import android.animation.ValueAnimator;

import com.dralera.client.ui.login.ItvLoginActivity;

public final class LoginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ItvLoginActivity activity;

    public LoginAnimatorListener(ItvLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Mode 0 goes to the primary handler; every other value, negative ones included, goes to
        // the secondary handler.
        switch (mode) {
            case 0:
                ItvLoginActivity.onPrimaryAnimationUpdate(activity, animator);
                return;
            default:
                ItvLoginActivity.onSecondaryAnimationUpdate(activity, animator);
                return;
        }
    }
}
