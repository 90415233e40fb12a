/*
 * Checks an upgrade download's URL and SHA-256 through AppHelpers, then starts
 * UpgradeDownloadService with the URL and the normalized hash as the "url" and "sha256" extras. A
 * failed check throws IllegalArgumentException instead.
 */
package app.belroria;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dralera.client.ui.common.UpgradeDownloadService;

import app.helpers.AppHelpers;

public final class UpgradeLauncher {
    public static void startUpgrade(Context context, String url, String sha256) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sha256, "sha256");
        // The URL is checked first, so a URL that parseSecureUri rejects throws before the hash is
        // looked at.
        if (AppHelpers.parseSecureUri(url) != null) {
            String normalizeSha256 = AppHelpers.normalizeSha256(sha256);
            if (normalizeSha256 != null) {
                // The normalized hash is sent, not the raw argument.
                Intent intent = new Intent(context, UpgradeDownloadService.class).putExtra("url", url).putExtra("sha256", normalizeSha256);
                // From API 26 the start goes through ContextCompat.startForegroundService; older versions call startService
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A service started this way must call startForeground within the platform's
                    // time limit, or the system stops it.
                    androidx.core.content.ContextCompat.startForegroundService(context, intent);
                    return;
                } else {
                    context.startService(intent);
                    return;
                }
            } else {
                throw new IllegalArgumentException("升级包缺少 SHA-256".toString());
            }
        } else {
            throw new IllegalArgumentException("升级地址必须为 HTTPS".toString());
        }
    }
}
