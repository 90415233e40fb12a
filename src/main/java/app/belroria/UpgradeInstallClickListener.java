package app.belroria;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AppUtils;

/**
 * Install button handler: holds the APK URL, its SHA-256 and the views that show download
 * progress.
 */
public final class UpgradeInstallClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final String apkSha256;
    public final String apkUrl;
    public final TextView messageView;
    public final UpgradePrompt owner;
    public final ProgressBar progressBar;
    public final TextView speedView;
    public final TextView statusView;
    public final TextView percentView;
    public final int versionCode;

    /**
     * The three TextViews after the progress bar go to status, speed and percent, in that order.
     */
    public UpgradeInstallClickListener(UpgradePrompt upgradePrompt, androidx.appcompat.app.AppCompatActivity appCompatActivity, String str, String str2, int i, TextView textView, ProgressBar progressBar, TextView textView2, TextView textView3, TextView textView4) {
        this.owner = upgradePrompt;
        this.activity = appCompatActivity;
        this.apkUrl = str;
        this.apkSha256 = str2;
        this.versionCode = i;
        this.messageView = textView;
        this.progressBar = progressBar;
        this.statusView = textView2;
        this.speedView = textView3;
        this.percentView = textView4;
    }

    @Override
    public final void onClick(View view) {
        UpgradePrompt upgradePrompt = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(upgradePrompt, "this$0");
        AppCompatActivity appCompatActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appCompatActivity, "$this_showOptionalUpgradeDialog");
        String str = this.apkUrl;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$apkUrl");
        String str2 = this.apkSha256;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "$apkSha256");
        TextView textView5 = this.messageView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(textView5);
        ProgressBar progressBar = this.progressBar;
        kotlin.jvm.internal.Intrinsics.checkNotNull(progressBar);
        TextView textView2 = this.statusView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(textView2);
        TextView textView3 = this.speedView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(textView3);
        TextView textView4 = this.percentView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(textView4);
        kotlin.Lazy h_2Var = upgradePrompt.downloader;
        // Clicks do nothing while hasActiveUpgrade() is true, so repeated taps start no second
        // download.
        if (!((UpgradeController) h_2Var.getValue()).hasActiveUpgrade()) {
            // Clears the "later" dismissal that the dismiss listener stores before the install
            // begins.
            AppUtils.getAppContainer(appCompatActivity).preferences.setDismissedVersionCode(0);
            AppUtils.getAppContainer(appCompatActivity).preferences.setDismissedAt(0L);
            AppUtils.getAppContainer(appCompatActivity).preferences.setDismissAction(null);
            // Starts a 15000 ms timed job for this version code alongside the download.
            AppUtils.launchTimedLoop(appCompatActivity, 15000L, new UpgradeCoroutine(appCompatActivity, this.versionCode, null, 2));
            // The 128 mask marks one omitted argument so its default value applies.
            UpgradeController.startUpgradeWithDefaults((UpgradeController) h_2Var.getValue(), str, str2, textView5, progressBar, textView2, textView3, textView4, 128);
        }
    }
}
