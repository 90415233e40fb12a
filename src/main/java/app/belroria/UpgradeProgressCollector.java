/*
 * Turns each download snapshot into the upgrade dialog's view state. Null snapshots, and any whose
 * sha256 differs from the controller's expected hash, are ignored. The rest update a 0–1000
 * progress bar and a downloaded-size hint. Each then branches on status to set the title, the
 * button and, on completion, the install action. The installLatch shared with the controller
 * limits automatic installation to one launch.
 */
package app.belroria;

import com.dralera.client.R;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import app.login.DispatchClickListener;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class UpgradeProgressCollector implements FlowCollector {
    public final UpgradeController owner;
    /**
     * When true, a COMPLETE snapshot starts installation without a tap, provided the activity is
     * resumed.
     */
    public final boolean autoInstall;
    public final kotlin.jvm.internal.Ref.BooleanRef installLatch;
    public final ProgressBar progress;
    public final TextView hint;
    public final TextView title;
    public final TextView button;
    /**
     * Listener restored on the main button after a failure, so tapping it starts the upgrade
     * again.
     */
    public final View.OnClickListener retryListener;
    public final TextView secondaryButton;

    public UpgradeProgressCollector(UpgradeController upgradeController, ProgressBar progressBar, TextView hintView, TextView titleView, TextView buttonView, ClickActionListener clickActionListener, TextView secondaryButtonView, kotlin.jvm.internal.Ref.BooleanRef installLatch, boolean autoInstall) {
        this.owner = upgradeController;
        this.progress = progressBar;
        this.hint = hintView;
        this.title = titleView;
        this.button = buttonView;
        this.retryListener = clickActionListener;
        this.secondaryButton = secondaryButtonView;
        this.installLatch = installLatch;
        this.autoInstall = autoInstall;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        DownloadSnapshot snapshot = (DownloadSnapshot) value;
        Unit unit = Unit.INSTANCE;
        if (snapshot != null) {
            UpgradeController upgradeController = this.owner;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(snapshot.sha256, upgradeController.expectedSha256)) {
                return unit;
            }
            ProgressBar progressBar = this.progress;
            TextView hintView = this.hint;
            TextView titleView = this.title;
            TextView buttonView = this.button;
            View.OnClickListener onClickListener = this.retryListener;
            TextView secondaryButtonView = this.secondaryButton;
            kotlin.jvm.internal.Ref.BooleanRef installLatch = this.installLatch;
            boolean autoInstall = this.autoInstall;
            long total = snapshot.total;
            // A total of zero or less means the size is unknown, so the bar spins and its progress
            // value is left as it was.
            progressBar.setIndeterminate(total <= 0);
            progressBar.setMax(1000);
            long downloaded = snapshot.downloaded;
            if (total > 0) {
                // Progress is in tenths of a percent: 5 MiB of 20 MiB gives 1000 × 5242880 /
                // 20971520 = 250. coerceIn keeps the value in range if downloaded ever exceeds
                // total.
                progressBar.setProgress(kotlin.ranges.RangesKt.coerceIn((int) ((1000 * downloaded) / total), 0, 1000));
            }
            // Downloaded size in MiB
            String str = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{new Double(downloaded / 1048576.0)}, 1));
            AppCompatActivity appCompatActivity = upgradeController.activity;
            String string = appCompatActivity.getString(R.string.kt_upgrade_downloaded_mb, str);
            hintView.setText(string);
            // Ordinals 0 to 4 follow DownloadState's declaration order: DOWNLOADING, RETRYING,
            // VERIFYING, COMPLETE, FAILED. Reordering that enum would mislabel every state.
            int ordinal = snapshot.status.ordinal();
            if (ordinal == 0) {
                // The same 5-of-20 MiB example shows 25 percent; an unknown total shows the plain
                // downloading title.
                titleView.setText(total > 0 ? appCompatActivity.getString(R.string.kt_upgrade_percent, Long.valueOf((downloaded * 100) / total)) : appCompatActivity.getString(R.string.upgrade_downloading));
            } else if (ordinal != 1) {
                String str2 = snapshot.message;
                if (ordinal == 2) {
                    // VERIFYING only changes the title; the hint keeps the last downloaded size.
                    titleView.setText(appCompatActivity.getString(R.string.kt_upgrade_verifying));
                } else if (ordinal == 3) {
                    titleView.setText(appCompatActivity.getString(R.string.kt_upgrade_complete));
                    hintView.setText(appCompatActivity.getString(R.string.kt_upgrade_tap_install));
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(1000);
                    buttonView.setText(appCompatActivity.getString(R.string.kt_upgrade_install_now));
                    buttonView.setEnabled(true);
                    if (secondaryButtonView != null) {
                        secondaryButtonView.setText(appCompatActivity.getString(R.string.kt_upgrade_later));
                    }
                    // Without touch mode the user is navigating by keys or D-pad, so focus moves
                    // to the button that now matters.
                    if (!buttonView.isInTouchMode()) {
                        buttonView.requestFocus();
                    }
                    File file = snapshot.file;
                    if (file != null) {
                        buttonView.setOnClickListener(new DispatchClickListener(upgradeController, 22, file));
                    } else {
                        // A COMPLETE snapshot without a file is thrown as an error rather than
                        // leaving a button with nothing to install.
                        throw new IllegalStateException("Required value was null.".toString());
                    }
                    // Auto-install needs the flag, an unset latch and a resumed activity. The
                    // latch is set before installing, so later COMPLETE snapshots only refresh the
                    // views.
                    if (!installLatch.element && autoInstall
                            && appCompatActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        installLatch.element = true;
                        UpgradeController.installApk(upgradeController, file);
                    }
                } else if (ordinal == 4) {
                    titleView.setText(appCompatActivity.getString(R.string.kt_upgrade_failed));
                    // On failure the hint shows the snapshot's message instead of the downloaded
                    // size.
                    hintView.setText(str2);
                    buttonView.setText(appCompatActivity.getString(R.string.kt_upgrade_retry));
                    buttonView.setEnabled(true);
                    buttonView.setOnClickListener(onClickListener);
                    if (!buttonView.isInTouchMode()) {
                        buttonView.requestFocus();
                    }
                }
            } else {
                // RETRYING keeps the progress as it is and shows the snapshot's message in the
                // hint.
                titleView.setText(appCompatActivity.getString(R.string.kt_upgrade_retrying));
                hintView.setText(snapshot.message);
            }
        }
        return unit;
    }
}
