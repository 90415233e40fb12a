package app.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.R;

/**
 * Posted by {@link ModeShowListener} (case 2, the home's optional-upgrade dialog) once the dialog shows on a
 * remote: the first button takes the focus and its frame shows it.
 */
public final class TaskRunnable implements Runnable {
    public final Activity activity;
    public final TextView primaryView;
    public final View firstContainer;
    public final TextView secondaryView;
    public final AlertDialog dialog;
    public final int kind;

    public TaskRunnable(Activity activity, TextView primaryView, View firstContainer, TextView secondaryView, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.primaryView = primaryView;
        this.firstContainer = firstContainer;
        this.secondaryView = secondaryView;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.activity.isFinishing() || !this.dialog.isShowing()) {
            return;
        }
        boolean focused = this.primaryView.requestFocus() || this.primaryView.hasFocus();
        this.firstContainer.setBackgroundResource(focused ? R.drawable.kt_focus_frame : android.R.color.transparent);
    }
}
