/*
 * Runs one upgrade download on the IO dispatcher and then, whether it succeeds, fails or is
 * cancelled, releases the wake lock, leaves the foreground while keeping the notification, and
 * asks the service to stop.
 */
package app.belroria

import com.dralera.client.ui.common.UpgradeDownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadTask(
    private val startId: Int,
    private val service: UpgradeDownloadService,
    private val apkUrl: String,
    private val apkName: String,
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                performDownload(service, apkUrl, apkName)
            }
        } finally {
            service.releaseWakeLock()
            service.stopForeground(false)
            // stopSelfResult stops the service only if startId is still its latest start, so a
            // newer start request keeps it running.
            service.stopSelfResult(startId)
        }
    }
}

/** The service's download of [apkUrl], checked against [apkName] (the package's SHA-256). */
private suspend fun performDownload(service: UpgradeDownloadService, apkUrl: String, apkName: String) =
    service.download(apkUrl, apkName)
