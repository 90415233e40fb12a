/*
 * Prepares the focus state of a two-choice dialog when it is shown. Types 0, 1 and every value
 * other than 2 delegate to onModeShow on LoginActivity, MainActivity or PlayerActivity with all
 * stored views, the touch flag and the dialog; type 2 handles an optional upgrade dialog inline.
 * In that branch the touch flag decides the path. For key or remote input, focus setup is deferred
 * to a TaskRunnable posted on the dialog's decor view; for touch input, both views lose focus and
 * both containers lose their background.
 */
package app.login;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ModeShowListener implements DialogInterface.OnShowListener {
    // Selects which screen's handler this listener dispatches to.
    public final int type;
    public final AppCompatActivity activity;
    public final TextView primaryView;
    public final TextView secondaryView;
    /**
     * Ref.BooleanRef flag read at show time; ModeTouchListener's type 3 branch sets such a flag to
     * true on the first ACTION_DOWN.
     */
    public final Ref.BooleanRef touchInputMode;
    public final AlertDialog dialog;
    public final View firstContainer;
    public final View secondContainer;

    /**
     * type is last among the parameters; the views, containers, flag and dialog are stored
     * unchanged for the chosen branch.
     */
    public ModeShowListener(AppCompatActivity activity, TextView primaryView, TextView secondaryView, Ref.BooleanRef touchInputMode, AlertDialog dialog, View firstContainer, View secondContainer, int type) {
        this.type = type;
        this.activity = activity;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.touchInputMode = touchInputMode;
        this.dialog = dialog;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                LoginActivity.onModeShow((LoginActivity) this.activity, this.primaryView, this.secondaryView, this.touchInputMode, this.dialog, this.firstContainer, this.secondContainer, dialogInterface);
                break;
            case 1:
                MainActivity.onModeShow((MainActivity) this.activity, this.primaryView, this.secondaryView, this.touchInputMode, this.dialog, this.firstContainer, this.secondContainer, dialogInterface);
                break;
            case 2:
                AppCompatActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "$this_showOptionalUpgradeDialog");
                Ref.BooleanRef touchInputMode = this.touchInputMode;
                Intrinsics.checkNotNullParameter(touchInputMode, "$touchInputMode");
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.getId();
                }
                this.primaryView.isFocusable();
                this.secondaryView.isFocusable();
                boolean touchMode = touchInputMode.element;
                // Without touch input, the focus work is posted to the decor view, so it runs on
                // the UI thread after this show callback returns.
                if (!touchMode) {
                    Window window = dialog.getWindow();
                    // If the dialog has no window or decor view, nothing is posted and no focus
                    // styling is applied by this branch.
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            // The TaskRunnable gets the activity, primary view, first container,
                            // secondary view and dialog with type 3; secondContainer is not passed
                            // to it.
                            decorView.post(new TaskRunnable(activity, this.primaryView, this.firstContainer, this.secondaryView, dialog, 3));
                        }
                    }
                }
                else {
                    // With touch input, focus is cleared from both views and both containers go
                    // transparent, so no focus frame is shown.
                    this.primaryView.clearFocus();
                    this.secondaryView.clearFocus();
                    this.firstContainer.setBackgroundResource(android.R.color.transparent);
                    this.secondContainer.setBackgroundResource(android.R.color.transparent);
                }
                break;
            default:
                PlayerActivity.onModeShow((PlayerActivity) this.activity, this.primaryView, this.secondaryView, this.touchInputMode, this.dialog, this.firstContainer, this.secondContainer, dialogInterface);
                break;
        }
    }
}
