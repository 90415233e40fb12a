/*
 * Drives an in-app upgrade from a dialog's views. startUpgrade cancels any earlier attempt and
 * records the normalised expected hash. On Android 6.0 it asks for storage permission; otherwise
 * it starts the download through UpgradeLauncher, switches the views to a downloading state and
 * launches a lifecycle-scoped observer job. permissionRequest, downloadJob and expectedSha256 are
 * the shared state: the permission callback clears the first, cancelUpgrade clears the first two,
 * and UpgradeProgressCollector reads the hash.
 */
package app.belroria;

import com.dralera.client.R;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dralera.client.ui.common.UpgradeDownloadService;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import androidx.activity.result.ActivityResultLauncher;
import kotlinx.coroutines.Job;
import app.helpers.AppUtils;

public final class UpgradeController {
    public final AppCompatActivity activity;

    /**
     * Non-null only while a storage-permission request is outstanding; hasActiveUpgrade counts
     * that as an active upgrade.
     */
    public ActivityResultLauncher permissionRequest;

    /**
     * Trimmed, lower-cased copy of the hash given to startUpgrade, compared for equality with each
     * snapshot's sha256.
     */
    public String expectedSha256;

    public Job downloadJob;

    public UpgradeController(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    /**
     * On Android 8.0 and later, if the app may not install packages yet, it only opens that
     * setting for this package and returns. The user then has to tap install again. Any failure,
     * such as no activity handling the intent, is logged and shown with the exception's class name
     * instead of propagating.
     */
    public static final void installApk(UpgradeController upgradeController, File file) {
        AppCompatActivity appCompatActivity = upgradeController.activity;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !appCompatActivity.getPackageManager().canRequestPackageInstalls()) {
                Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.kt_upgrade_allow_unknown_sources), Toast.LENGTH_LONG).show();
                appCompatActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse("package:" + appCompatActivity.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
                return;
            }
            appCompatActivity.startActivity(AppUtils.createInstallIntent(appCompatActivity, file));
        } catch (Exception exception) {
            Log.e("UpgradeDownload", "Cannot launch APK installer", exception);
            Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.kt_upgrade_installer_failed, exception.getClass().getSimpleName()), Toast.LENGTH_LONG).show();
        }
    }

    public static boolean startUpgradeWithDefaults(UpgradeController upgradeController, String url, String sha256, TextView titleText, ProgressBar progress, TextView hintText, TextView buttonText, TextView secondaryButtonText, int mask) {
        // Bit 64 of mask drops the secondary button and bit 128 turns on auto-install; mask 192
        // does both, and mask 0 does neither.
        return upgradeController.startUpgrade(url, sha256, titleText, progress, hintText, buttonText, (mask & 64) != 0 ? null : secondaryButtonText, (mask & 128) != 0);
    }

    /**
     * Can be called repeatedly: each step skips when its field is already null, and both fields
     * end null.
     */
    public final void cancelUpgrade() {
        ActivityResultLauncher request = this.permissionRequest;
        if (request != null) {
            request.unregister();
        }
        this.permissionRequest = null;
        Job job = this.downloadJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.downloadJob = null;
    }

    /**
     * Returns true while a permission request is pending. Otherwise it needs a live job and a
     * service snapshot with the expected hash in DOWNLOADING, RETRYING or VERIFYING. COMPLETE,
     * FAILED or a missing snapshot give false.
     */
    public final boolean hasActiveUpgrade() {
        ActivityResultLauncher request = this.permissionRequest;
        if (request == null) {
            Job job = this.downloadJob;
            if (job == null || !job.isActive()) {
                return false;
            }
            DownloadSnapshot state = UpgradeDownloadService.state.getValue();
            if (state == null) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(state.sha256, this.expectedSha256)
                    || !kotlin.collections.CollectionsKt.listOf(new DownloadState[]{DownloadState.DOWNLOADING, DownloadState.RETRYING, DownloadState.VERIFYING}).contains(state.status)) {
                return false;
            }
        }
        return true;
    }

    public final boolean startUpgrade(String url, String sha256, TextView titleText, ProgressBar progress, TextView hintText, TextView buttonText, TextView secondaryButtonText, boolean autoInstall) {
        AppCompatActivity appCompatActivity = this.activity;
        cancelUpgrade();
        // sha256 must be non-null; trimming and lower-casing make input like " ABCD " compare as
        // "abcd".
        this.expectedSha256 = kotlin.text.StringsKt.trim(sha256).toString().toLowerCase(Locale.ROOT);
        int sdkInt;
        try {
            sdkInt = Build.VERSION.SDK_INT;
            // Only API 23 exactly asks for the legacy storage permission; every other version goes
            // straight to the download.
            if (sdkInt == Build.VERSION_CODES.M && androidx.core.content.ContextCompat.checkSelfPermission(appCompatActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                titleText.setText(appCompatActivity.getString(R.string.kt_upgrade_storage_title));
                hintText.setText(appCompatActivity.getString(R.string.kt_upgrade_storage_hint));
                progress.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                // The views are put into a retry state before asking. If the user denies, the
                // button runs startUpgrade again through a kind-0 ClickActionListener.
                buttonText.setText(appCompatActivity.getString(R.string.kt_upgrade_retry));
                buttonText.setEnabled(true);
                buttonText.setOnClickListener(new ClickActionListener(this, url, sha256, titleText, progress, hintText, buttonText, secondaryButtonText, autoInstall, 0));
                // A random key keeps each registration distinct. Because the launcher is
                // registered directly on the registry, it must be unregistered by hand, which the
                // callback, cancelUpgrade and the catch block do.
                ActivityResultLauncher request = appCompatActivity.getActivityResultRegistry().register("upgrade-storage-" + UUID.randomUUID(), new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this, url, sha256, titleText, progress, hintText, buttonText, secondaryButtonText, autoInstall));
                this.permissionRequest = request;
                request.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                // Returns true without starting the download; the callback starts it if permission
                // is granted.
                return true;
            }
            UpgradeLauncher.startUpgrade(appCompatActivity, url, sha256);
        } catch (Exception exception) {
            // Unregisters any launcher registered before the exception, then reports failure by
            // toast and a false result.
            ActivityResultLauncher request2 = this.permissionRequest;
            if (request2 != null) {
                request2.unregister();
            }
            this.permissionRequest = null;
            Log.e("UpgradeDownload", "Cannot start upgrade service", exception);
            Toast.makeText(appCompatActivity, appCompatActivity.getString(R.string.kt_upgrade_start_failed, exception.getClass().getSimpleName()), Toast.LENGTH_LONG).show();
            return false;
        }
        // The notification permission request on API 33 and later is not awaited, so the download
        // proceeds whether or not it is granted.
        if (sdkInt >= 33 && androidx.core.content.ContextCompat.checkSelfPermission(appCompatActivity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(appCompatActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 7002);
        }
        // This kind-1 listener is handed on below as the retry action.
        ClickActionListener clickActionListener = new ClickActionListener(this, url, sha256, titleText, progress, hintText, buttonText, secondaryButtonText, autoInstall, 1);
        buttonText.setOnClickListener(clickActionListener);
        buttonText.setText(appCompatActivity.getString(R.string.kt_upgrade_button_downloading));
        buttonText.setEnabled(false);
        if (secondaryButtonText != null) {
            secondaryButtonText.setEnabled(true);
        }
        titleText.setText(appCompatActivity.getString(R.string.upgrade_downloading));
        progress.setVisibility(View.VISIBLE);
        progress.setIndeterminate(true);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(appCompatActivity.getString(R.string.kt_upgrade_connecting));
        // The latch is shared so that auto-install fires at most once for this startUpgrade,
        // however many COMPLETE snapshots arrive.
        kotlin.jvm.internal.Ref.BooleanRef installLatch = new kotlin.jvm.internal.Ref.BooleanRef();
        // Launched in the activity's lifecycle scope, so the job is cancelled when the activity is
        // destroyed.
        this.downloadJob = kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(appCompatActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ProgressObserver(this, progress, hintText, titleText, buttonText, clickActionListener, secondaryButtonText, installLatch, autoInstall));
        return true;
    }

}
