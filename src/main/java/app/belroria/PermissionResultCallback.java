/*
 * Receives the storage-permission result that UpgradeController.startUpgrade requests on one
 * Android version, and carries every argument of that call so it can be repeated unchanged. It
 * first tears down the one-off launcher it was registered with. Then it either restarts the
 * upgrade or tells the user why nothing happens.
 */
package app.belroria;

import com.dralera.client.R;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final UpgradeController owner;
    public final boolean flag;
    public final String url;
    public final String sha256;
    public final TextView title;
    public final ProgressBar progress;
    public final TextView hint;
    public final TextView now;
    public final TextView extraView;

    public PermissionResultCallback(UpgradeController upgradeController, String url, String sha256, TextView titleText, ProgressBar progressBar, TextView hintText, TextView buttonText, TextView secondaryButtonText, boolean autoInstall) {
        this.owner = upgradeController;
        this.url = url;
        this.sha256 = sha256;
        this.title = titleText;
        this.progress = progressBar;
        this.hint = hintText;
        this.now = buttonText;
        this.extraView = secondaryButtonText;
        this.flag = autoInstall;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Boolean granted = (Boolean) obj;
        UpgradeController upgradeController = this.owner;
        ActivityResultLauncher request = upgradeController.permissionRequest;
        if (request != null) {
            // The launcher was registered straight on the activity's registry, so it must be
            // unregistered by hand. Clearing permissionRequest also makes hasActiveUpgrade stop
            // reporting a pending request.
            request.unregister();
        }
        upgradeController.permissionRequest = null;
        if (granted.booleanValue()) {
            // startUpgrade calls cancelUpgrade again, which does nothing further now that the
            // field is null.
            upgradeController.startUpgrade(this.url, this.sha256, this.title, this.progress, this.hint, this.now, this.extraView, this.flag);
            return;
        }
        Log.w("UpgradeDownload", "Upgrade storage permission denied");
        Toast.makeText(upgradeController.activity, R.string.kt_upgrade_storage_hint, Toast.LENGTH_LONG).show();
    }
}
