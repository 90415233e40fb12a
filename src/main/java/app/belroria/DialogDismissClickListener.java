/*
 * Handles a click on the later option of an optional-upgrade dialog: it records the offered
 * version as dismissed, along with the time and the action, and then closes the dialog. The record
 * is skipped when the message view already shows the fixed install label, but the dialog is still
 * dismissed.
 */
package app.belroria;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppPreferences;

import app.helpers.AppUtils;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextView messageView;
    public final UpgradePrompt owner;
    public final AppCompatActivity activity;
    public final int versionCode;

    public DialogDismissClickListener(TextView messageView, UpgradePrompt upgradePrompt, AppCompatActivity appCompatActivity, int versionCode, androidx.appcompat.app.AlertDialog dialog) {
        this.messageView = messageView;
        this.owner = upgradePrompt;
        this.activity = appCompatActivity;
        this.versionCode = versionCode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
        AppCompatActivity appCompatActivity2 = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appCompatActivity2, "$this_showOptionalUpgradeDialog");
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
        CharSequence text = this.messageView.getText();
        // Text is compared as a string, and a null text counts as differing from the label, so the
        // dismissal is still recorded.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(text != null ? text.toString() : null, "安装更新")) {
            AppPreferences appPreferences = AppUtils.getAppContainer(appCompatActivity2).preferences;
            int versionCode = this.versionCode;
            // Negative version codes are stored as 0, e.g. -1 becomes 0.
            if (versionCode < 0) {
                versionCode = 0;
            }
            // The version code is stored as the dismissed one, together with the current time and
            // the action "later".
            appPreferences.setDismissedVersionCode(versionCode);
            AppUtils.getAppContainer(appCompatActivity2).preferences.setDismissedAt(System.currentTimeMillis());
            AppUtils.getAppContainer(appCompatActivity2).preferences.setDismissAction("later");
        }
        // The dialog is dismissed on every click, whichever branch ran.
        dialog.dismiss();
    }
}
