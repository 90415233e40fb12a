/*
 * Starts the optional upgrade when its install button is clicked. If the shared UpgradeController
 * already has an active upgrade, the click does nothing. Otherwise any earlier dismissal record is
 * cleared, a timed task for this version is launched on the activity, and the download starts with
 * the dialog's views handed over for progress and status. Every captured reference is checked for
 * null first, so a missing view throws before any state changes.
 */
package app.belroria;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AppUtils;

public final class UpgradeInstallClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final String apkSha256;
    public final String apkUrl;
    public final TextView titleView;
    public final UpgradePrompt owner;
    public final ProgressBar progressBar;
    public final TextView installButton;
    public final TextView statusView;
    public final TextView laterButton;
    public final int versionCode;

    /**
     * The three TextViews after the progress bar go to status, install button and later button, in
     * that order.
     */
    public UpgradeInstallClickListener(UpgradePrompt upgradePrompt, androidx.appcompat.app.AppCompatActivity appCompatActivity, String apkUrl, String apkSha256, int versionCode, TextView titleView, ProgressBar progressBar, TextView statusView, TextView installButton, TextView laterButton) {
        this.owner = upgradePrompt;
        this.activity = appCompatActivity;
        this.apkUrl = apkUrl;
        this.apkSha256 = apkSha256;
        this.versionCode = versionCode;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.installButton = installButton;
        this.laterButton = laterButton;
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
        TextView titleView = this.titleView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(titleView);
        ProgressBar progressBar = this.progressBar;
        kotlin.jvm.internal.Intrinsics.checkNotNull(progressBar);
        TextView statusView = this.statusView;
        kotlin.jvm.internal.Intrinsics.checkNotNull(statusView);
        TextView installButton = this.installButton;
        kotlin.jvm.internal.Intrinsics.checkNotNull(installButton);
        TextView laterButton = this.laterButton;
        kotlin.jvm.internal.Intrinsics.checkNotNull(laterButton);
        kotlin.Lazy downloader = upgradePrompt.downloader;
        // The lazy controller is created here on first access if the prompt has not used it yet;
        // repeated clicks while an upgrade is active do nothing.
        if (!((UpgradeController) downloader.getValue()).hasActiveUpgrade()) {
            // Resetting the version code, time and action to 0, 0 and null undoes what the later
            // button stores, so any new dismissal starts fresh.
            AppUtils.getAppContainer(appCompatActivity).preferences.setDismissedVersionCode(0);
            AppUtils.getAppContainer(appCompatActivity).preferences.setDismissedAt(0L);
            AppUtils.getAppContainer(appCompatActivity).preferences.setDismissAction(null);
            AppUtils.launchTimedLoop(appCompatActivity, 15000L, new UpgradeCoroutine(appCompatActivity, this.versionCode, null, 2));
            // The trailing 128 is the defaults mask passed to startUpgradeWithDefaults, alongside
            // the URL, the checksum and the five dialog views.
            UpgradeController.startUpgradeWithDefaults((UpgradeController) downloader.getValue(), str, str2, titleView, progressBar, statusView, installButton, laterButton, 128);
        }
    }
}
