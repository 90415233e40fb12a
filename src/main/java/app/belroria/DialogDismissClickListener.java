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
    public final int retryDelay;

    public DialogDismissClickListener(TextView textView, UpgradePrompt upgradePrompt, AppCompatActivity appCompatActivity, int i, androidx.appcompat.app.AlertDialog m_2Var) {
        this.messageView = textView;
        this.owner = upgradePrompt;
        this.activity = appCompatActivity;
        this.retryDelay = i;
        this.dialog = m_2Var;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
        AppCompatActivity appCompatActivity2 = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appCompatActivity2, "$this_showOptionalUpgradeDialog");
        androidx.appcompat.app.AlertDialog m_2Var = this.dialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(m_2Var, "$dialog");
        CharSequence text = this.messageView.getText();
        // The dismissal is recorded only when the message is not exactly 安装更新 (install update).
        if (!kotlin.jvm.internal.Intrinsics.areEqual(text != null ? text.toString() : null, "安装更新")) {
            AppPreferences appPreferences = AppUtils.getAppContainer(appCompatActivity2).preferences;
            int i = this.retryDelay;
            // Negative values are stored as 0.
            if (i < 0) {
                i = 0;
            }
            // retryDelay is stored as the dismissed version code, together with the current time
            // and the action "later".
            appPreferences.setDismissedVersionCode(i);
            AppUtils.getAppContainer(appCompatActivity2).preferences.setDismissedAt(System.currentTimeMillis());
            AppUtils.getAppContainer(appCompatActivity2).preferences.setDismissAction("later");
        }
        // The dialog closes whether or not anything was recorded.
        m_2Var.dismiss();
    }
}
