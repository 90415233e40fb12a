/*
 * Applies focus styling to two text views and a container view when run. Types 0, 1 and every
 * value other than 2 delegate to updateFocusState on LoginActivity, MainActivity or PlayerActivity
 * with the same three views; type 2 does the work inline.
 */
package app.login;

import com.dralera.client.R;
import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

public final class ModeRunnable implements Runnable {
    // Selects which screen's handler this runnable dispatches to.
    public final int type;
    public final TextView textView;
    public final View view;
    public final TextView secondTextView;

    public ModeRunnable(TextView textView, View view, TextView secondTextView, int type) {
        this.type = type;
        this.textView = textView;
        this.view = view;
        this.secondTextView = secondTextView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                LoginActivity.updateFocusState(this.textView, this.view, this.secondTextView);
                break;
            case 1:
                MainActivity.updateFocusState(this.textView, this.view, this.secondTextView);
                break;
            case 2:
                int bgId;
                TextView primaryView = this.textView;
                // Focus is requested first; if the request is refused but the view already holds
                // focus, it still counts as active. For example, requestFocus false and hasFocus
                // false leave the view neither activated nor selected, with a transparent
                // container.
                boolean result = primaryView.requestFocus();
                if (!result) {
                    result = primaryView.hasFocus();
                }
                primaryView.setActivated(result);
                // The selected state is copied from the activated state, so the two always match
                // after this step.
                primaryView.setSelected(primaryView.isActivated());
                // The container shows the focus frame only while the primary view actually holds
                // focus; otherwise its background is set to transparent.
                if (primaryView.hasFocus()) {
                    bgId = R.drawable.kt_focus_frame;
                }
                else {
                    bgId = android.R.color.transparent;
                }
                this.view.setBackgroundResource(bgId);
                primaryView.hasFocus();
                this.secondTextView.hasFocus();
                break;
            default:
                PlayerActivity.updateFocusState(this.textView, this.view, this.secondTextView);
                break;
        }
    }
}
