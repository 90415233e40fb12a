/*
 * Holds per-activity state for the optional upgrade prompt: the open dialog, whether it was shown,
 * when a check last ran, and a lazily created UpgradeController used by the install listener.
 * Update checks are throttled through lastCheckTime, and closing the prompt cancels any upgrade
 * before dismissing the dialog. The installed version code is read from the package manager, with
 * 0 standing for an unreadable package.
 */
package app.belroria;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import app.login.MultiCaseLambda;

import app.vod.BackgroundTaskCoroutine;

import app.helpers.AppUtils;

public final class UpgradePrompt {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final boolean cancelable;
    public final kotlin.Lazy downloader;
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * Elapsed-realtime milliseconds of the last launched check; 0 means no check has run.
     */
    public long lastCheckTime;
    public boolean shown;

    public UpgradePrompt(androidx.appcompat.app.AppCompatActivity appCompatActivity, boolean z) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        this.activity = appCompatActivity;
        this.cancelable = z;
        MultiCaseLambda initializer = new MultiCaseLambda(19, this);
        this.downloader = kotlin.LazyKt.lazy(initializer);
    }

    /** Whether this prompt has shown its dialog (the upgrade check reads it as prompted). */
    public final boolean getPrompted() {
        return this.shown;
    }

    public final void setPrompted(boolean prompted) {
        this.shown = prompted;
    }

    /** The constructor's flag: whether a forced upgrade may take over this screen. */
    public final boolean getAllowForceUpgrade() {
        return this.cancelable;
    }

    public static int currentVersionCode(AppCompatActivity appCompatActivity) {
        return getVersionCode(appCompatActivity);
    }

    // Schedules a check at most once every 3 seconds.
    public static void scheduleUpdateCheck(UpgradePrompt upgradePrompt) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastCheckTime = upgradePrompt.lastCheckTime;
        // E.g. a call 2500 ms after the last launch is ignored, while one at 3000 ms launches and
        // moves lastCheckTime forward.
        if (lastCheckTime == 0L || elapsedRealtime - lastCheckTime >= 3000L) {
            upgradePrompt.lastCheckTime = elapsedRealtime;
            BackgroundTaskCoroutine backgroundTaskCoroutine = new BackgroundTaskCoroutine(upgradePrompt, 5);
            AppUtils.launchTimedLoop(upgradePrompt.activity, 10000L, backgroundTaskCoroutine);
        }
    }

    public static int getVersionCode(AppCompatActivity appCompatActivity) {
        Object packageInfo;
        try {
            packageInfo = appCompatActivity.getPackageManager().getPackageInfo(appCompatActivity.getPackageName(), 0);
        } catch (Throwable th) {
            packageInfo = kotlin.ResultKt.createFailure(th);
        }
        // Any failure, such as a missing package, becomes 0 instead of an exception.
        PackageInfo info = (PackageInfo) (packageInfo instanceof kotlin.Result.Failure ? null : packageInfo);
        if (info == null) {
            return 0;
        }
        // On API 28 and up the long code is cast to int, keeping its low 32 bits, which hold
        // versionCode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * Cancelling goes through the lazy controller, which creates it if it was never used; the
     * field is cleared so a later call does not dismiss the same dialog twice.
     */
    public final void dismissDialog() {
        ((UpgradeController) this.downloader.getValue()).cancelUpgrade();
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.dialog = null;
    }
}
