/*
 * Forwards a mode-option click to the onModeClick handler of the screen chosen by type, passing
 * the label view, activity, index, dialog and clicked view unchanged. Type 0 goes to
 * LoginActivity, 1 to MainActivity and every other value to PlayerActivity, each after a cast of
 * the stored BaseActivity, so a mismatched activity fails with ClassCastException on click.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

public final class ModeClickListener implements View.OnClickListener {
    // Selects which screen's handler this listener dispatches to.
    public final int type;
    public final TextView textView;
    public final BaseActivity activity;
    public final int index;
    public final AlertDialog dialog;

    /**
     * type comes last among the parameters and is used only to pick the branch.
     */
    public ModeClickListener(TextView textView, BaseActivity activity, int index, AlertDialog dialog, int type) {
        this.type = type;
        this.textView = textView;
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LoginActivity.onModeClick(this.textView, (LoginActivity) this.activity, this.index, this.dialog, view);
                break;
            case 1:
                MainActivity.onModeClick(this.textView, (MainActivity) this.activity, this.index, this.dialog, view);
                break;
            default:
                PlayerActivity.onModeClick(this.textView, (PlayerActivity) this.activity, this.index, this.dialog, view);
                break;
        }
    }
}
